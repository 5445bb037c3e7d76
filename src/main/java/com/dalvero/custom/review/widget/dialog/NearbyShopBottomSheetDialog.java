/*
 * Declares a BottomSheetDialog subclass with no added behaviour, which only its package or
 * subclasses can construct.
 */
package com.dalvero.custom.review.widget.dialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class NearbyShopBottomSheetDialog extends BottomSheetDialog {
    protected NearbyShopBottomSheetDialog() {
        super(null);
    }
}
