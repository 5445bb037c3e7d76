package net.fennora.sytaren.common.dialog;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * The standard car-side dialog without title and with the single centre button only.
 */
public class StandardOneButtonNoTitleDialog extends StandardNoTitleDialog {

    public StandardOneButtonNoTitleDialog(@NonNull VirtualDialogLayer layer) {
        super(layer);
    }

    @Override
    public void initView() {
        super.initView();
        vTwoButtonParent.setVisibility(View.GONE);
        vCenterEnter.setVisibility(View.VISIBLE);
    }
}
