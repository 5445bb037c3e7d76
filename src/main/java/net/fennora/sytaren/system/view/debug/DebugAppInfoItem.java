/*
 * Shows a formatted version string from DebugManager in a single text view, filled once when the
 * view is built; initText can be called again later to refresh it. It also holds an
 * OnActionListener set by the host, with one callback for opening more detail and one for sharing
 * a file.
 */
package net.fennora.sytaren.system.view.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.File;

import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.system.R;

public class DebugAppInfoItem extends ConstraintLayout {
    public final TextView vAppInfo;

    public OnActionListener actionListener;

    public DebugAppInfoItem(@NonNull Context context) {
        this(context, null);
    }

    public DebugAppInfoItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugAppInfoItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.debug_app_info_item, this);

        vAppInfo = findViewById(R.id.tv_app_info);

        initText();
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Being final, this method cannot be overridden, so the call made from the constructor always
     * runs this body.
     */
    public final void initText() {
        vAppInfo.setText(DebugManager.getFormatVersionInfo(getContext()));
    }

    public interface OnActionListener {
        void onOpenMoreClick();

        void shareFile(File file);
    }
}
