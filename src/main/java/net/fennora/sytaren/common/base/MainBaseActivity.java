/*
 * Base activity that tracks whether it is in the foreground and registers itself with
 * CheckFrontAppUtils as the current activity on every resume; isShowing is true only between
 * onResume() and onPause().
 */
package net.fennora.sytaren.common.base;

import androidx.appcompat.app.AppCompatActivity;

import net.fennora.sytaren.common.utils.CheckFrontAppUtils;

public abstract class MainBaseActivity extends AppCompatActivity {
    public static final String SHOW_ADVERTISING = "SP_SHWO_ADVERTISING";

    @Override
    public void onPause() {
        super.onPause();
        isShowing = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isShowing = true;
        CheckFrontAppUtils.setCurrentActivity(this);
    }

    public abstract void startHomeActivity();

    public boolean isShowing;

}
