package net.fennora.sytaren.common.base.mirror;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Action buttons of the car-side layer title views; the clicked view is passed.
 */
public interface OnTitleActionClickListener {
    void onActionClick(@NonNull View view);
}
