/*
 * A process-wide singleton that holds a group session's member list, map cards, listeners and room
 * flags, and fans map events out to the registered listeners. Members arrive through
 * setGroupInfoList. The card, listener and callback lists are CopyOnWriteArrayLists, so a
 * notification loop keeps working while another thread adds or removes entries. Group changes and
 * mark updates notify BdSearchManager first, then each GroupInfoUserChangeListener in registration
 * order. Room status, mic status and room id are written through SpUtil and so survive restarts,
 * while mute and TRTC support live only in memory. Two Handler loops repeat a see-all action every
 * five seconds until they are stopped.
 */
package net.sytaren.baidumap.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.GroupInfoUserChangeListener;
import net.sytaren.baidumap.inter.TrtcInfoCallback;
import net.sytaren.baidumap.model.GroupUserInfo;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

public class GroupInfoManager {
    /**
     * These are SpUtil keys for the persisted room status, room id, mic status and exit flag.
     */
    public static final String TRTC_ROOM_STATUS = "TRTC_ROOM_STATUS";
    public static final String GROUP_ROOM_ID = "GROUP_ROOM_ID";
    public static final String TRTC_MIC_STATUS = "TRTC_MIC_STATUS";
    public static final String IS_EXIT_BY_SHELF = "IS_EXIT_BY_SHELF_GROUP";

    private CopyOnWriteArrayList<GroupUserInfo> mGroupUserInfoList = new CopyOnWriteArrayList<>();;
    private OnGroupListCallback mOnGroupListCallback;
    private CopyOnWriteArrayList<GroupCard> mGroupList = new CopyOnWriteArrayList<>();
    private boolean seeAllOnPhone = false;
    private boolean seeAllOnMirror = false;
    /**
     * It is static so it can be set without the instance; onExitRoom persists whatever value it
     * holds at that moment.
     */
    public static boolean isExitBySelf;
    private static final String TAG = "GroupInfoManager";
    private long roomId;
    private String roomName;
    private boolean isEnterRoom;
    private boolean isMute;
    private boolean isOpenMic;
    private boolean isSupportTrtc;
    private CopyOnWriteArrayList<GroupInfoUserChangeListener> listener;
    private CopyOnWriteArrayList<TrtcInfoCallback> trtcInfoCallbacks;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * instance, so both see-all loops run on that thread.
     */
    private final Handler handler = new Handler();

    @SuppressLint("StaticFieldLeak")
    private volatile static GroupInfoManager mInstance;
    /**
     * This is double-checked locking; the volatile field makes sure a second thread sees the fully
     * constructed instance and not a partly built one.
     */
    public static GroupInfoManager get() {
        if (mInstance == null) {
            synchronized (GroupInfoManager.class) {
                if (mInstance == null) {
                    mInstance = new GroupInfoManager();
                }
            }
        }
        return mInstance;
    }

    public GroupInfoManager() {
        listener = new CopyOnWriteArrayList<>();
        trtcInfoCallbacks = new CopyOnWriteArrayList<>();
        // When nothing has been stored yet, the room status defaults to not entered and the mic
        // defaults to open.
        isEnterRoom = SpUtil.getBoolean(MainApplication.getInstance(), TRTC_ROOM_STATUS, false);
        isOpenMic = SpUtil.getBoolean(MainApplication.getInstance(), TRTC_MIC_STATUS, true);
        isMute = false;
        isSupportTrtc = false;
    }

    public void setOnGroupListCallback(OnGroupListCallback l) {
        L.d(TAG, "setOnGroupListCallback()");
        this.mOnGroupListCallback = l;
    }

    /**
     * This stores the caller's list reference as given. Being synchronized, it pairs with
     * getGroupUserInfoList so a reader gets the latest reference.
     */
    public synchronized void setGroupInfoList(CopyOnWriteArrayList<GroupUserInfo> list){
        L.d(TAG, "setGroupInfoList size=" + list.size());
        mGroupUserInfoList = list;
    }

    public void onGroupListLoaded(){
        if (mOnGroupListCallback != null){
            // The null check runs on the calling thread, and the callback itself always runs on
            // the main thread.
            CBThreadPoolExecutor.runOnMainThread(() -> mOnGroupListCallback.onGroupListLoaded());
        }
    }

    public synchronized List<GroupUserInfo> getGroupUserInfoList(){
        return mGroupUserInfoList;
    }

    public List<GroupCard> getGroupList() {
        return mGroupList;
    }

    public void setGroupList(CopyOnWriteArrayList<GroupCard> groupList) {
        mGroupList = groupList;
    }

    /**
     * GroupCard does not override equals, so contains compares references: an equal-looking new
     * card is still added.
     */
    public void addGroupCard(GroupCard groupCard){
        if (!mGroupList.contains(groupCard)) {
            mGroupList.add(groupCard);
        }
    }

    public void removeGroupCard(GroupCard groupCard){
        if (mGroupList.contains(groupCard)){
            mGroupList.remove(groupCard);
        }
    }

    /**
     * Removing before posting leaves exactly one pending run, so calling this repeatedly does not
     * stack extra five-second ticks.
     */
    public void startOnphoneLooper() {
        L.d(TAG, "startOnphoneLooper()");
        handler.removeCallbacks(startOnPhoneLooper);
        handler.postDelayed(startOnPhoneLooper, 5000);
    }


    public void stopOnPhoneLooper() {
        L.d(TAG, "stopOnPhoneLooper()");
        handler.removeCallbacks(startOnPhoneLooper);
    }

    public void stopOnMirrorLooper() {
        L.d(TAG, "stopOnMirrorLooper()");
        handler.removeCallbacks(startOnMirrorLooper);
    }

    public void startOnMirrorLooper() {
        L.d(TAG, "startOnMirrorLooper()");
        handler.removeCallbacks(startOnMirrorLooper);
        handler.postDelayed(startOnMirrorLooper, 5000);
    }



    /**
     * It reschedules only while seeAllOnPhone is true, so clearing that flag ends the loop at the
     * next tick. Each tick calls seeAll(true) on every listener.
     */
    private final Runnable startOnPhoneLooper = new Runnable() {
        @Override
        public void run() {
            L.d(TAG, "seeAllOnPhone:" + seeAllOnPhone);
            if (seeAllOnPhone) {
                get().seeAll(true);
                startOnphoneLooper();
            }
        }
    };

    /**
     * This loop reschedules unconditionally and ignores seeAllOnMirror; only stopOnMirrorLooper
     * ends it.
     */
    private final Runnable startOnMirrorLooper = new Runnable() {
        @Override
        public void run() {
            seeAll();
            startOnMirrorLooper();
        }
    };

    public interface OnGroupListCallback {
        void onGroupListLoaded();
    }

    public boolean isSeeAllOnPhone() {
        return seeAllOnPhone;
    }

    public void setSeeAllOnPhone(boolean seeAllOnPhone) {
        this.seeAllOnPhone = seeAllOnPhone;
    }


    public boolean isSeeAllOnMirror() {
        return seeAllOnMirror;
    }

    public void setSeeAllOnMirror(boolean seeAllOnMirror) {
        this.seeAllOnMirror = seeAllOnMirror;
    }

    public void clearGroupCard(){
        mGroupList.clear();
    }

    private List<GroupCard> groupCardList = new ArrayList<>();

    private List<GroupCard> getGroupCards() {
        if (mGroupUserInfoList.size() > 0) {
            for (GroupUserInfo info : mGroupUserInfoList) {
                GroupCard groupCard = new GroupCard();
                groupCard.resIcon = info.avatar;
                groupCard.resText = info.nickName;
                groupCard.id = info.userId;
                // Every member must have a non-null location, or this dereference throws.
                groupCard.vLatLng = new LatLng(info.location.getLatitude(), info.location.getLongitude());
            }
        }
        return groupCardList;
    }

    public static class GroupCard {
        @SuppressLint("SupportAnnotationUsage")
        public String resText;
        @SuppressLint("SupportAnnotationUsage")
        public String resIcon;
        @SuppressLint("SupportAnnotationUsage")
        public LatLng vLatLng;
        @SuppressLint("SupportAnnotationUsage")
        public Long id;

    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is painted onto a new
     * ARGB_8888 bitmap at its intrinsic size. A non-positive size, such as the -1 a ColorDrawable
     * reports, is clamped to 1 so that createBitmap does not throw.
     */
    public static Bitmap drawableToBitmap(Drawable drawable){
        if (drawable instanceof BitmapDrawable){
            return ((BitmapDrawable)drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w <= 0 ? 1 : w, h <= 0 ? 1 : h,Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public List<GroupInfoUserChangeListener> getListener() {
        return listener;
    }

    /**
     * Adding only when the listener is absent means that registering the same listener twice still
     * notifies it once.
     */
    public final synchronized void setListener(GroupInfoUserChangeListener listener) {
        L.d(TAG,"listener:" + this.listener.contains(listener) + "   listener:" + listener);
        if (!this.listener.contains(listener))
            this.listener.add(listener);
    }

    public final synchronized void onGroupInfoChanged(){
        L.d(TAG, "onGroupInfoChanged()");
        // BdSearchManager is refreshed before the listeners, so a listener reacting to the change
        // sees the updated search state.
        BdSearchManager.get().onUpDateGroup();
        for (GroupInfoUserChangeListener changeListener : listener) {
            changeListener.onGroupUserChange();
        }
    }

    public synchronized void updateGroupMark(Location location, String carNumber, long userId, boolean isFirst){
        L.d(TAG,"updateGroupMark()");
        BdSearchManager.get().onUpDateGroup();
        for (GroupInfoUserChangeListener changeListener : listener) {
            changeListener.updateGroupMark(location, carNumber, userId, isFirst);
        }
    }

    /**
     * This variant fans out to the listeners, while the no-argument seeAll below goes straight to
     * BdSearchManager and skips them.
     */
    public final void seeAll(boolean isFouce){
        for (GroupInfoUserChangeListener changeListener : listener) {
            changeListener.seeAll(isFouce);
        }
    }

    public final void seeAll(){
        BdSearchManager.get().onSeeAllGroupMarkers(0,0,0,0,2);
    }

    public final void exitSeeAll() {
        BdSearchManager.get().onBackCarPosition(2);
    }

    public final void exitSeeAll(boolean isFouce){
        for (GroupInfoUserChangeListener changeListener : listener) {
            changeListener.exitSeeAll(isFouce);
        }
    }

    /**
     * The exit flag is persisted first, then the member-left broadcast goes out, and only after
     * that the back action runs.
     */
    public final void onExitRoom() {
        SpUtil.put(MainApplication.getInstance(), IS_EXIT_BY_SHELF, isExitBySelf);
        EngineBaiduBridge.getImpl().onMemberLeftBcst();
        EngineBaiduBridge.getImpl().onBackBtnClick(false);
    }

    public final void removeListener(GroupInfoUserChangeListener listener) {
        if (this.listener.contains(listener)) {
            this.listener.remove(listener);
        }
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        // The id is persisted before the field is set, so it stays readable after a restart.
        SpUtil.put(MainApplication.getInstance(), GROUP_ROOM_ID, roomId);
        this.roomId = roomId;
    }

    public List<TrtcInfoCallback> getTrtcCallbackList() {
        return trtcInfoCallbacks;
    }

    public void setTrtcInfoCallbacks(CopyOnWriteArrayList<TrtcInfoCallback> trtcInfoCallbacks) {
        this.trtcInfoCallbacks = trtcInfoCallbacks;
    }

    public void addTrtcCallback(TrtcInfoCallback callback) {
        if (!trtcInfoCallbacks.contains(callback)) {
            trtcInfoCallbacks.add(callback);
        }
    }

    public void removeTrtcCallback(TrtcInfoCallback callback) {
        trtcInfoCallbacks.remove(callback);
    }

    /**
     * The result comes from SpUtil; the field is only logged, so the two can differ if the stored
     * value changes elsewhere.
     */
    public boolean isEnterRoom() {
        L.d(TAG, "isEnterRoom:" + isEnterRoom);
        return SpUtil.getBoolean(MainApplication.getInstance(), TRTC_ROOM_STATUS, false);
    }

    public void setEnterRoom(boolean enterRoom) {
        isEnterRoom = enterRoom;
        L.d(TAG, "setEnterRoom:" + isEnterRoom);
        SpUtil.put(MainApplication.getInstance(), TRTC_ROOM_STATUS, enterRoom);
    }

    /**
     * Like isEnterRoom, this reads the stored value rather than the isOpenMic field.
     */
    public boolean isOpenMic() {
        return SpUtil.getBoolean(MainApplication.getInstance(), TRTC_MIC_STATUS, true);
    }

    public void setOpenMic(boolean openMic) {
        isOpenMic = openMic;
        L.d(TAG, "isOpenMic:" + isOpenMic);
        SpUtil.put(MainApplication.getInstance(), TRTC_MIC_STATUS, openMic);
    }

    public boolean isMute() {
        return isMute;
    }

    /**
     * Mute is kept only in memory, so it resets to false with each new instance.
     */
    public void setMute(boolean mute) {
        isMute = mute;
    }

    public boolean isSupportTrtc() {
        return isSupportTrtc;
    }

    public void setSupportTrtc(boolean supportTrtc) {
        isSupportTrtc = supportTrtc;
    }

}
