package net.fennora.sytaren.navi.dialog;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.dialog.VirtualBaseDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogLayer;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;

/**
 * Picture source chooser of the text chat: the upper entry takes a photo, the lower one picks a
 * picture from the album. Cancelling, or dismissing the dialog any other way, is reported through
 * the cancel listener.
 */
public class AddPictureDialog extends VirtualBaseDialog {

    public interface OnActionListener {
        /**
         * Take a photo with the camera.
         */
        void onUpClick();

        /**
         * Pick a picture from the album.
         */
        void onDownClick();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public OnActionListener actionListener;
    public OnCancelListener cancelListener;
    /**
     * Set when an entry was chosen, so the following dismiss is not reported as a cancel.
     */
    private boolean chosen = false;

    public AddPictureDialog(@NonNull VirtualDialogLayer layer) {
        super(layer);
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setContentView(R.layout.dialog_add_picture, Gravity.BOTTOM);
        OnSingleClickListener clickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_add_picture_camera) {
                    chosen = true;
                    dismiss();
                    if (actionListener != null) {
                        actionListener.onUpClick();
                    }
                } else if (id == R.id.tv_add_picture_album) {
                    chosen = true;
                    dismiss();
                    if (actionListener != null) {
                        actionListener.onDownClick();
                    }
                } else if (id == R.id.tv_add_picture_cancel) {
                    dismiss();
                }
            }
        };
        findViewById(R.id.tv_add_picture_camera).setOnClickListener(clickListener);
        findViewById(R.id.tv_add_picture_album).setOnClickListener(clickListener);
        findViewById(R.id.tv_add_picture_cancel).setOnClickListener(clickListener);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if (!chosen && cancelListener != null) {
            cancelListener.onCancel();
        }
    }
}
