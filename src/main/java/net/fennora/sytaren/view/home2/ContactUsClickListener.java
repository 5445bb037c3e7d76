/*
 * On a single click, adds a new ContactUsFragment through ActivityBridge; HomeTitleView attaches
 * it to its contact-us banner.
 */
package net.fennora.sytaren.view.home2;

import android.view.View;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.fragment.personal.ContactUsFragment;

class ContactUsClickListener extends OnSingleClickListener {
    @Override
    public void onSingleClick(View v) {
        ActivityBridge.getImpl().addFragment(new ContactUsFragment());
    }
}
