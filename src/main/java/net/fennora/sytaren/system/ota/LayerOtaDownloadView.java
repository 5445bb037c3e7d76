/*
 * Compound view for an OTA download. It inflates a progress bar and a status line into itself and
 * exposes setters for both. A theme hook recolors the text and swaps the progress drawable.
 */
package net.fennora.sytaren.system.ota;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;

public class LayerOtaDownloadView extends RelativeLayout {
    public final ProgressBar pbProgress;
    public final TextView tvStatus;

    public LayerOtaDownloadView(Context context) {
        this(context, null);
    }

    public LayerOtaDownloadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayerOtaDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This view is the inflated layout's root, so the lookups below find the children, and the
        // final fields need both ids to exist in that layout.
        View.inflate(context, R.layout.layer_view_ota_download, this);

        pbProgress = findViewById(R.id.pb_progress);
        tvStatus = findViewById(R.id.tv_status);
    }

    public void onThemeChanged(Theme theme) {
        // Both values come from the Theme passed in, so this must be called again after every
        // theme switch to keep the view in step.
        tvStatus.setTextColor(theme.color(R.color.c_t3));
        pbProgress.setProgressDrawable(theme.drawable(getContext(), R.drawable.theme_ota_download_progress));
    }

    public void setPbProgress(int progress) {
        pbProgress.setProgress(progress);
    }

    public void setStatusText(String status) {
        tvStatus.setText(status);
    }

}
