/*
 * Base for a FrameLayout that the host drives through activity-style lifecycle callbacks. The base
 * class keeps at most one notification-access dialog and dismisses it in onDestroy.
 * showReadNotificationDialog runs the action at once when access is granted, or defers it to the
 * dialog's confirm button.
 */
package net.fennora.sytaren.common.base;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.inter.StandardOnActionListener;

public abstract class IVirtualHomeView extends FrameLayout {

    public MirrorStandardDialog standardDialog;

    public IVirtualHomeView(Context context) {
        super(context);
    }

    public IVirtualHomeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IVirtualHomeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    abstract public void onCreate(@Nullable Bundle savedInstanceState);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStart();

    public abstract void onStop();

    public void onDestroy(){
        if (standardDialog != null) {
            standardDialog.dismiss();
            standardDialog = null;
        }
    }

    /**
     * Replaces View.invalidate() with an empty body, so calling invalidate() on this view does
     * nothing unless a subclass overrides it.
     */
    public void invalidate(){

    };

    public abstract void onNavigationMapFragmentCreate();

    public void showReadNotificationDialog(Runnable run,boolean hasNotificationPermission) {
        if (hasNotificationPermission) {
            run.run();
            return;
        }
        // If a dialog is already showing, nothing changes and this call's action is not attached
        // to it.
        if (!(standardDialog != null && standardDialog.isShowing())) {
            standardDialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
            // The factory result is checked for null; when it is null no dialog appears and the
            // action never runs.
            if(standardDialog != null){
                standardDialog.setTitle(R.string.d_permission_content_notifybar);
                standardDialog.setContent(R.string.apply_notification_access);
                standardDialog.setActionListener(new StandardOnActionListener() {
                    @Override
                    public void onEnterClick() {
                        if (run != null) {
                            run.run();
                        }
                    }
                });
                // Touching outside does not close the dialog; false is also passed to
                // setDismissOnProjectionConnected.
                standardDialog.setCanceledOnTouchOutside(false);
                standardDialog.setDismissOnProjectionConnected(false);
                standardDialog.show();
            }

        }
    }
}
