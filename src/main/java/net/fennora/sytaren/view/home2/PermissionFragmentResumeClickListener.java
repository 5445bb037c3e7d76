/*
 * On a single click, adds a new DangerousPermissionFragment through ActivityBridge with a bundle
 * whose from_which value is 3. The home top background attaches it to its permission label in
 * onResume.
 */
package net.fennora.sytaren.view.home2;

import android.os.Bundle;
import android.view.View;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.log.BundleInt;
import net.fennora.sytaren.permission.DangerousPermissionFragment;

class PermissionFragmentResumeClickListener extends OnSingleClickListener {
    @Override
    public void onSingleClick(View v) {
        Bundle bundle = BundleInt.createBundle("from_which",3);
        DangerousPermissionFragment fragment = new DangerousPermissionFragment();
        ActivityBridge.getImpl().addFragment(fragment,bundle);
    }
}
