/*
 * Starts another installed app's launch intent through a blank, transparent activity that finishes
 * right away. Callers pass the target package, and optionally an action and data URI, through
 * static fields, because the intent that starts this activity carries no extras; onCreate reads
 * them, starts the target in a new task and then clears them, so each launch uses the values from
 * the latest call.
 */
package net.fennora.sytaren;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import net.fennora.sytaren.utils.L;

/***
 * Transparent activity that starts another app's launch intent and then finishes.
 */
public class BackgroundStartActivity extends Activity {

    private static final String TAG = "BackgroundStartActivity";
    public static String mPackageName;
    public static String mAction;
    public static Uri mUri;

    /**
     * Zero transition animations keep the hop through this activity invisible; any failure is
     * logged rather than thrown.
     */
    public static void launch(Activity activity, String packageName) {
        try {
            L.d(TAG, "launch app: " + packageName);
            mPackageName = packageName;
            activity.startActivity(new Intent(activity, BackgroundStartActivity.class));
            activity.overridePendingTransition(0, 0);
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * The one-argument form does not reset action or URI itself; it relies on onCreate having
     * cleared them after the previous launch.
     */
    public static void launch(Activity activity, String packageName, String action, Uri data) {
        mUri = data;
        mAction = action;
        launch(activity,packageName);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(Color.TRANSPARENT);
        setContentView(view);
        try {
            if (!TextUtils.isEmpty(mPackageName)) {
                Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(mPackageName);
                if (launchIntentForPackage != null) {
                    launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Whatever is stored here, null included, replaces the launcher intent's own
                    // action and data.
                    launchIntentForPackage.setAction(mAction);
                    launchIntentForPackage.setData(mUri);
                    startActivity(launchIntentForPackage);
                } else {
                    L.w(TAG, "launchIntentForPackage is null");
                }
            } else {
                L.w(TAG, "mPackageName is null");
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
        // Fields are cleared after every attempt, whether it succeeded or not, so a later launch
        // never reuses an earlier target.
        finish();
        mPackageName = null;
        mAction = null;
        mUri = null;
    }
}
