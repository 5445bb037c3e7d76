package net.fennora.sytaren.common.home;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds the home screen's callback, so a card can ask the home screen to leave the edit state or to refresh
 * the user's icon. One callback at a time: setting a new one replaces the old one. Reachable as
 * getInstance(), as the instance field and (for callers written against the Kotlin object) as
 * Companion.getInstance().
 */
public final class IKTHomeCallBackmanager {

    @NonNull
    public static final IKTHomeCallBackmanager instance = new IKTHomeCallBackmanager();

    @NonNull
    public static final Companion Companion = new Companion();

    @Nullable
    private volatile IKTHOmeCallBack ikthOmeCallBack;

    private IKTHomeCallBackmanager() {
    }

    @NonNull
    public static IKTHomeCallBackmanager getInstance() {
        return instance;
    }

    @Nullable
    public IKTHOmeCallBack getIkthOmeCallBack() {
        return ikthOmeCallBack;
    }

    public void setIkthOmeCallBack(@Nullable IKTHOmeCallBack callBack) {
        this.ikthOmeCallBack = callBack;
    }

    public static final class Companion {
        private Companion() {
        }

        @NonNull
        public IKTHomeCallBackmanager getInstance() {
            return instance;
        }
    }

    public interface IKTHOmeCallBack {
        /** 刷新状态 */
        void refreshHomeCardEditStatus(boolean isEditStatus);

        /** 刷新用户头像 */
        void refreshHomeUserIcon();
    }
}
