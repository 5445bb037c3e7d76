/*
 * Reacts to a single click on a view by passing null to UpdateApk.getContext.
 */
package net.fennora.sytaren.common;

import android.view.View;

import net.fennora.sytaren.common.view.OnSingleClickListener;

    class UpdateApkClickListener extends OnSingleClickListener {
        @Override
        public void onSingleClick(View view) {
            UpdateApk.getContext(null);
            throw null;
        }
    }
