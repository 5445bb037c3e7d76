/*
 * Defines how callers ask whether a paid feature may be used and how they start a check for it. A
 * caller fills a CheckProEntity with the feature type, check source, channel, uid and reminder
 * flag. It then passes the entity to checkPro with an activity. The outcome arrives through the
 * entity's OnCheckResultListener: a dialog shown or dismissed, usable, or not usable with a code.
 * The int constants back the ProType and CheckSource annotations.
 */
package net.fennora.sytaren.common.inter;

import android.app.Activity;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ProActionListener {
    String getSavedUid();

    boolean needRemind(@ProType int type);

    boolean hasCheckPro(@CheckSource int source, String uid);

    boolean supportUse(@ProType int type);

    /**
     * Unlike the other overload, type carries no ProType annotation, so lint does not limit it to
     * the listed constants.
     */
    boolean supportUse(int type, boolean hideRemand);

    void checkPro(Activity activity, @NonNull CheckProEntity proEntity);

    /**
     * SOURCE retention means these annotations only guide lint and the IDE and are gone at run
     * time.
     */
    @IntDef(value = {PRO_DEFAULT, PRO_MIRROR, PRO_WIFI})
    @Retention(RetentionPolicy.SOURCE)
    @interface ProType {
    }
    @IntDef(value = {CHECK_FROM_COVER, CHECK_FROM_PHONE, CHECK_FROM_VIRTUALSCREEN})
    @Retention(RetentionPolicy.SOURCE)
    @interface CheckSource {
    }

    int PRO_DEFAULT = 0;
    int PRO_MIRROR = 4;
    int PRO_WIFI = 2;
    int CHECK_FROM_COVER = 0;
    int CHECK_FROM_PHONE = 1;
    int CHECK_FROM_VIRTUALSCREEN = 2;

    interface OnCheckResultListener {
        //申请失败原因
        int REASON_FOR_APPLAY_FAIL = 0;
        //试用过期
        int REASON_FOR_TRIAL_EXPIRED = 1;
        //支付失败原因
        int REASON_FOR_PAY_FAILED = 2;

        void onShowDialog(int code);

        void onDismiss();

        void onSupportUse();

        void onNotSupportUse(int code);
    }

    class CheckProEntity {
        //需要采取支付的通道
        public String channel;

        public int type;

        public int source;

        public String huid;

        public boolean hideLastRemand;

        public OnCheckResultListener listener;

        /**
         * Only the listener is required up front. The other fields keep Java defaults until set,
         * so type starts as 0 (PRO_DEFAULT), source as 0 (CHECK_FROM_COVER), channel and huid as
         * null, and hideLastRemand as false.
         */
        public CheckProEntity(@NonNull OnCheckResultListener listener) {
            this.listener = listener;
        }

        @Nullable
        public String getChannel() {
            return channel;
        }

        public void setChannel(@Nullable String channel) {
            this.channel = channel;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        /**
         * Reads the huid field despite the m in the accessor name.
         */
        @Nullable
        public String getmHuid() {
            return huid;
        }

        public void setmHuid(@Nullable String huid) {
            this.huid = huid;
        }

        @NonNull
        public OnCheckResultListener getListener() {
            return listener;
        }

        public void setListener(@NonNull OnCheckResultListener listener) {
            this.listener = listener;
        }

        public boolean isHideLastRemand() {
            return hideLastRemand;
        }

        public void setHideLastRemand(boolean hideLastRemand) {
            this.hideLastRemand = hideLastRemand;
        }
    }
}
