package net.fennora.sytaren.common.dialog;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The standard car-side dialog without its title: content and buttons only.
 */
public class StandardNoTitleDialog extends StandardDialog {

    public StandardNoTitleDialog(@NonNull VirtualDialogLayer layer) {
        super(layer);
    }

    @Override
    public void initView() {
        super.initView();
        if (vTitle != null) {
            vTitle.setVisibility(View.GONE);
        }
    }
}
