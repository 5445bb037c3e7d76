/*
 * Base for pro-feature gates that also listens for trial-dialog actions. It holds the shared
 * free-channel flag and reads the saved hardware id from preferences. Subclasses decide use and
 * cancel pending checks.
 */
package net.fennora.sytaren.system.pay;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.system.pay.inter.TrialFreeInterface;
import net.fennora.sytaren.utils.SpUtil;

public abstract class BasePro implements TrialFreeInterface.OnTrialFreeActionListener {
    public  static final String MUID = "mUid";
    protected static final String FREE_CHANNEL = "connect_pro_is_free_channel";

    public static int TOTAL_DAYS = 3;

    public static final int TYPE_NOT_TRIAL = 0;
    public static final int TYPE_TRIAL_LAST = 2;
    @IntDef({TYPE_NOT_TRIAL, TYPE_TRIAL_LAST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TrialType {}

    /**
     * Read from preferences once, when the class is first initialized; ConnectPro later overwrites
     * this field and the stored value together on connect.
     */
    protected static boolean isFreeChannel = SpUtil.getBoolean(MainApplication.getInstance(), FREE_CHANNEL, false);


    public static String getSaveUUid(){
        // Gives the empty string when no id has been stored yet.
        return SpUtil.getString(MainApplication.getInstance(), MUID, "");
    }

    public abstract boolean supportUse(@TrialType int type, boolean isFree);

    /** Drops the pending check, so its result is no longer reported. */
    public abstract void onInterruptPro();
}
