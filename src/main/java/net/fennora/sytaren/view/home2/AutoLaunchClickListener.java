/*
 * On a single click, creates an AutoLaunchPermissionFragment and adds it through ActivityBridge;
 * the home top background uses it for its auto-launch label.
 */
package net.fennora.sytaren.view.home2;

import android.view.View;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.permission.AutoLaunchPermissionFragment;

class AutoLaunchClickListener extends OnSingleClickListener {
    @Override
    public void onSingleClick(View v) {
        AutoLaunchPermissionFragment fragment = new AutoLaunchPermissionFragment();
        ActivityBridge.getImpl().addFragment(fragment);
    }
}
