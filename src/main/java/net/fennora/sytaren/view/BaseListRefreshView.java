/*
 * Loading footer for a list refresh layout. It inflates a progress bar and a message label into
 * itself and shows the pull-up loading text on every state change and on finish. onThemeChanged
 * restyles the spinner drawable and the text color from a theme.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.theme.Theme;

public class BaseListRefreshView extends SimpleComponent {
    protected TextView mText;
    public ProgressBar progressBar;

    public BaseListRefreshView(Context context) {
        this(context, null);
    }

    public BaseListRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseListRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout to the component; both lookups assume
        // the layout provides the two ids.
        View view = LayoutInflater.from(context).inflate(R.layout.view_list_loading, this);
        progressBar = view.findViewById(R.id.iv_loading);
        mText = view.findViewById(R.id.tv_message);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        mText.setText(R.string.pullup_loading);
        super.onFinish(layout, success);
        // Handed back to the refresh layout as the delay, in milliseconds, before the finish
        // completes.
        return 500;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Every state sets the same text, so the label never shows a separate released or finished
        // message.
        mText.setText(R.string.pullup_loading);
    }

    public void onThemeChanged(Theme theme) {
        progressBar.setIndeterminateDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_loading_ic_cartoon));
        mText.setTextColor(theme.color(R.color.c_t12));
    }
}
