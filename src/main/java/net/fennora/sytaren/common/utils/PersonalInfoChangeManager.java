/*
 * Queues profile and login-state change codes and delivers each one to registered RefreshListener
 * callbacks on a dedicated HandlerThread. notifyChange adds the code to an insertion-ordered set
 * and posts a delayed MSG_REFRESH. The handler then drains the set in order and passes each code
 * to a snapshot of the listener list. The set holds each code once and each pass cancels other
 * queued refresh messages, so a burst of the same change collapses into one callback. While a pass
 * runs, the refreshing flag makes removeListener postpone removals; loggedIn follows the login and
 * logout codes.
 */
package net.fennora.sytaren.common.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Iterator;
import java.util.Set;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.WeakReferenceHandler;

public class PersonalInfoChangeManager {

    /**
     * Lets lint check that callers pass one of the codes below; with source retention the
     * annotation is dropped at compile time and has no runtime effect.
     */
    @IntDef({
            CHANGE_AVATAR,
            CHANGE_NICK_NAME,
            CHANGE_PHONE,
            CHANGE_QQ,
            CHANGE_WE_CHAT,
            CHANGE_CAR_MODEL,
            CHANGE_GENDER,
            CHANGE_AGE,
            CHANGE_INTEGERAL,
            CHANGE_LEVEL,
            CHANGE_CREDIT,
            ACTION_LOGIN,
            ACTION_FORCE_LOGIN_OUT,
            ACTION_LOGIN_OUT_BY_HAND,// 手动退出登陆
            ACTION_CHANGE_SIGN,
            ACTION_LOGIN_CANCEL // 取消登陆
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChangeType {
    }
    public static final int CHANGE_AVATAR = 0;// 修改头像
    public static final int CHANGE_NICK_NAME = 1;// 修改昵称
    public static final int CHANGE_PHONE = 2;// 修改电话号码
    public static final int CHANGE_QQ = 3;// 修改qq号码
    public static final int CHANGE_WE_CHAT = 4;// 修改we chat号码
    public static final int CHANGE_CAR_MODEL = 5;// 修改车型
    public static final int CHANGE_GENDER = 6;// 修改性别
    public static final int CHANGE_AGE = 7;// 修改年龄
    public static final int CHANGE_INTEGERAL = 8;// 修改积分
    public static final int CHANGE_LEVEL = 9;// 修改等级
    public static final int CHANGE_CREDIT = 10;// 修改学分
    public static final int ACTION_LOGIN = 11;//登入
    public static final int ACTION_FORCE_LOGIN_OUT = 12;//强制退出登陆
    public static final int ACTION_LOGIN_OUT_BY_HAND = 13;// 手动退出登陆
    public static final int ACTION_CHANGE_SIGN = 14;// 修改签名
    public static final int ACTION_LOGIN_CANCEL = 15;//登入取消

    /**
     * The handler's only message code; one queued instance is enough to drain every pending code.
     */
    private static final int MSG_REFRESH = 100;

    private static PersonalInfoChangeManager instance;

    /**
     * Lazily creates the shared instance with double-checked locking; the first call also starts
     * the handler thread and reads the initial login state.
     */
    public static PersonalInfoChangeManager get() {
        if (instance == null) {
            synchronized (PersonalInfoChangeManager.class) {
                if (instance == null) {
                    instance = new PersonalInfoChangeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Codes waiting for dispatch, in arrival order. The synchronized wrapper locks on the set
     * itself, so the handler's synchronized block and the calls made on the set in notifyChange
     * exclude each other.
     */
    private final Set pendingChanges = Collections.synchronizedSet(new LinkedHashSet<Integer>());

    private final Handler handler;
    /**
     * True from the moment the handler starts delivering a code until it finds the queue empty;
     * removeListener reads it to decide whether to defer.
     */
    private boolean refreshing = false;
    /**
     * Set by the first forced logout after a login and cleared by ACTION_LOGIN, so repeated forced
     * logouts in between are dropped.
     */
    private boolean logoutHandled = false;

    private HandlerThread handlerThread;

    /**
     * The handler is bound to the new thread's looper, so every onRefresh call and every deferred
     * RemoveRunnable runs on that thread, not on the caller's.
     */
    public PersonalInfoChangeManager() {
        handlerThread = new HandlerThread("PersonalInfoChangeManager");
        handlerThread.start();
        handler = new PersonalInfoChangeManagerHandler(this, handlerThread.getLooper());
    }

    /**
     * Holds the manager only through mWeakReferenceInstance and does nothing once that reference
     * yields null.
     */
    private static class PersonalInfoChangeManagerHandler extends WeakReferenceHandler<PersonalInfoChangeManager> {
        public PersonalInfoChangeManagerHandler(PersonalInfoChangeManager instance, Looper looper) {
            super(instance, looper);
        }
        @Override
        public void handleMessage(Message msg) {
            PersonalInfoChangeManager instance = mWeakReferenceInstance.get();
            if (instance == null) return;
            try {
                if (msg.what == MSG_REFRESH) {
                    // Any other queued refresh is redundant, because this pass drains the whole
                    // set.
                    removeMessages(MSG_REFRESH);
                    synchronized (instance.pendingChanges) {
                        Iterator i = instance.pendingChanges.iterator();
                        while (i.hasNext()) {
                            Integer type = (Integer) i.next();
                            L.d("PersonalInfoChangeManager", "type = " + type);
                            i.remove();
                            instance.refreshing = true;
                            synchronized (instance.listeners) {
                                // Iterating a copy lets a listener that returns true be removed
                                // from the live list below without breaking this loop.
                                Iterator iterator = new ArrayList(instance.listeners).iterator();
                                while (iterator.hasNext()) {
                                    // Each listener runs in its own try, so one that throws is
                                    // logged and the rest still receive the code.
                                    try {
                                        RefreshListener listener = (RefreshListener) iterator.next();
                                        if (listener != null) {
                                            // A true return unregisters the listener after this
                                            // code, so it receives no later codes.
                                            final boolean remove = listener.onRefresh(type);
                                            if (remove) {
                                                instance.listeners.remove(listener);
                                            }
                                        }
                                    } catch (Exception e) {
                                        L.e("PersonalInfoChangeManager", e.getMessage());
                                    }
                                }
                            }
                        }
                        // Re-posts if the set still holds codes at this point; otherwise the pass
                        // ends and refreshing goes back to false.
                        if (!instance.pendingChanges.isEmpty()) {
                            sendEmptyMessage(MSG_REFRESH);
                        } else {
                            instance.refreshing = false;
                        }
                    }
                }
            } catch (Exception e) {
                L.e("PersonalInfoChangeManager", e.getMessage());
            }
        }
    }


    private final ArrayList listeners = new ArrayList<>();
    /**
     * Starts as logged in when Accounts returns a non-empty user id at construction; after that
     * only notifyChange changes it.
     */
    private boolean loggedIn = !TextUtils.isEmpty(Accounts.getUserId(MainApplication.getInstance()));

    public boolean isLogin() {
        return loggedIn;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Updates login state for the login and logout codes, then queues the code and schedules
     * dispatch. It is synchronized on the manager, so state changes and enqueueing from several
     * threads do not interleave.
     */
    public synchronized void notifyChange(@ChangeType int type) {
        switch (type) {
            case ACTION_LOGIN: {
                this.loggedIn = true;
                this.logoutHandled = false;
                break;
            }
            case ACTION_FORCE_LOGIN_OUT:
            case ACTION_LOGIN_OUT_BY_HAND: {
                this.loggedIn = false;
                break;
            }
            default: {
                break;
            }
        }
        // Example: after ACTION_LOGIN, the first ACTION_FORCE_LOGIN_OUT sets logoutHandled and is
        // queued. A second one before the next ACTION_LOGIN returns here and reaches no listener.
        // Manual logout never sets the flag.
        if (!loggedIn && type == ACTION_FORCE_LOGIN_OUT) {
            if (logoutHandled) return;
            logoutHandled = true;
        }
        // 已登出时，已在队列中的 ACTION_FORCE_LOGIN_OUT 不再重复加入
        if (loggedIn || type != ACTION_FORCE_LOGIN_OUT || !pendingChanges.contains(type)) {
            synchronized (pendingChanges) {
                pendingChanges.add(type);
            }

            // A forced logout waits 300 ms, other codes 50 ms. Example: CHANGE_AVATAR sent twice
            // 20 ms apart is stored once, and the first MSG_REFRESH to fire cancels the second, so
            // listeners see code 0 once.
            final int delayMillis = type == ACTION_FORCE_LOGIN_OUT ? 300 : 50;
            handler.sendEmptyMessageDelayed(MSG_REFRESH, delayMillis);
        }
    }

    /**
     * Callback for queued codes, invoked on the manager's handler thread; returning true
     * unregisters the listener after that code.
     */
    public interface RefreshListener {
        /**
         * 刷新数据
         * @param type
         * @return 是否消费此事件
         */
        boolean onRefresh(@ChangeType int type);
    }

    /**
     * Posted by removeListener during a dispatch. It calls removeListener again after the delay,
     * which defers once more if a dispatch is still running.
     */
    public static class RemoveRunnable implements Runnable {

        private final RefreshListener listener;

        public RemoveRunnable(RefreshListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            PersonalInfoChangeManager instance = PersonalInfoChangeManager.get();
            if (instance != null) {
                instance.removeListener(listener);
            }
        }
    }

    /**
     * Null always gives false; otherwise membership is checked with equals against the live list.
     */
    public boolean isRegistListener(RefreshListener listener) {
        if( listener == null ){
            return false;
        }
        return listeners.contains(listener);
    }
    /**
     * Ignores null and any listener already present by equals, so a listener is called at most
     * once per code.
     */
    public void addListener(RefreshListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(RefreshListener listener) {
        // During a dispatch the removal is retried on the handler thread after 1000 ms, so the
        // listener can still receive codes in that window.
        if (refreshing) {
            /**
             * 先延后移除，防止在正在refresh的时候remove，会抛异常
             */
            handler.postDelayed(new RemoveRunnable(listener), 1000);
        } else {
            if (listener != null) {
                synchronized (listeners) {
                    listeners.remove(listener);
                }
            }
        }
    }
}
