/*
 * Compound view that inflates a layout holding a status label and a progress bar, and sets both at
 * once through fillData.
 */
package net.fennora.sytaren.thirdapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.fennora.sytaren.thirdapp.R;

public class VerticalProgressBar extends RelativeLayout {

    public TextView statusText;

    public ProgressBar progressBar;

    public VerticalProgressBar(Context context) {
        super(context);
        initViews(context);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with this view as parent but not attached, so the root gets this layout's
        // LayoutParams, and it is then added explicitly below.
        View mRoot = inflater.inflate(R.layout.view_thirdapp_progress, this, false);

        statusText = mRoot.findViewById(R.id.tv_app_status);
        progressBar = mRoot.findViewById(R.id.pb_app_progress);

        addView(mRoot);
    }

    public void fillData(String text, int progress) {
        statusText.setText(text);
        // Negative progress is shown as 0.
        if (progress >= 0) {
            progressBar.setProgress(progress);
        } else {
            progressBar.setProgress(0);
        }
    }
}
