/*
 * Cancel callback that receives the view that was clicked.
 */
package com.dalvero.custom.review.myInterface;

import android.view.View;

public interface OnCancelListener {
    void onCancel(View view);
}
