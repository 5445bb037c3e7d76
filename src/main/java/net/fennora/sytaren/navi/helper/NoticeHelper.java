/*
 * Shows a notice banner for the current private room on the map and records when the user has seen
 * it. updateNotice decides from the room's notice text, its update time and the stored time record
 * whether to build the banner. setNotice shows a newly pushed notice on the main thread. Both
 * inflate a new banner, wire its two click listeners and hand it to the current map driver, which
 * shows and hides it. The listeners read the notice, roomId and noticeUpdateTime fields that those
 * two methods set, so a click acts on whichever notice was set last.
 */
package net.fennora.sytaren.navi.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.utils.ImNoticeRemindUtil;
import net.fennora.sytaren.navi.NewMapView;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.driver.BaseMapDriver;
import net.fennora.sytaren.navi.fragment.NaviNoticeFragment;

class NoticeHelper {

    private NewMapView mapView;
    private View noticeView;
    private TextView contentView;
    private ImageView closeButton;
    private BaseMapDriver mapDriver;
    /**
     * Bound to the main looper: setNotice posts its view work here, so the banner is built on the
     * main thread whatever thread calls it.
     */
    private Handler handler;
    private BaseActivity activity;
    private String notice;//公告
    private String roomId;//目标私有房间id
    /**
     * Stored by the listeners as its decimal string in the time record, and updateNotice compares
     * that string with the room's current value.
     */
    private long noticeUpdateTime;

    public NoticeHelper(NewMapView mapView, BaseMapDriver mapDriver) {
        this.mapView = mapView;
        this.activity = (BaseActivity) mapView.getContext();
        this.mapDriver = mapDriver;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The listeners read mapDriver at click time, so a banner already shown reports its hiding to
     * the newest driver.
     */
    public synchronized void setCurrentDriver(BaseMapDriver front){
        this.mapDriver = front;
    }

    /**
     * Opening the notice hides the banner and records the update time for this room, so
     * updateNotice won't offer the same notice again. It then pushes a fragment with the text
     * under key "notice". An empty notice does nothing, not even hide.
     */
    private final OnSingleClickListener contentClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (TextUtils.isEmpty(notice)) {
                return;
            }
            mapDriver.onNoticeRemindHide();
            ImNoticeRemindUtil.UpdateNoticeTimeRecord(activity, roomId, "" + noticeUpdateTime);
            Bundle bundle = new Bundle();
            bundle.putString("notice", notice);
            ActivityBridge.getImpl().addFragment(new NaviNoticeFragment(), bundle);
        }
    };

    /**
     * Closing without reading still records the update time, so a dismissed notice counts as seen.
     */
    private final OnSingleClickListener closeClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            mapDriver.onNoticeRemindHide();
            ImNoticeRemindUtil.UpdateNoticeTimeRecord(activity, roomId, "" + noticeUpdateTime);
        }
    };

    /**
     * A fresh view is inflated on every call and not attached to mapView (attachToRoot false); the
     * driver decides where it goes.
     */
    private void inflateView() {
        noticeView = LayoutInflater.from(activity).inflate(R.layout.view_notice_remind, mapView, false);
        closeButton = noticeView.findViewById(R.id.iv_offline_map_close);
        contentView = noticeView.findViewById(R.id.tv_content);
    }

    private void bindListeners() {
        contentView.setOnClickListener(contentClickListener);
        closeButton.setOnClickListener(closeClickListener);
    }

    /**
     * For example, notice "Meet at 9" becomes "公告：Meet at 9".
     */
    private String formatNotice(String notice) {
        return String.format("公告：%s", notice);
    }

    public final void updateNotice(IRoom room) {
        // Null and non-private rooms always hide the banner and leave the stored fields unchanged.
        if (room == null || !room.isPrivateRoom()) {
            mapDriver.onNoticeRemindHide();
            return;
        }
        roomId = room.getId();
        noticeUpdateTime = room.getNoticeUpdateTime();//updateTime
        // Empty when this room's notice was never opened or closed.
        String noticeRecord = ImNoticeRemindUtil.getNoticeTimeRecord(activity, room.getId());
        noticeUpdateTime = room.getNoticeUpdateTime();
        notice = room.getNoticeContent();
        // With notice "A": an empty record shows it; record "100" with update time 200 shows it as
        // updated; record "200" matches, so it is hidden.
        boolean emptyNoticeRemind = !TextUtils.isEmpty(notice) && TextUtils.isEmpty(noticeRecord);//有新的公告推送
        boolean haveNoticeUpdate = !TextUtils.isEmpty(notice) && !TextUtils.isEmpty(noticeRecord) && !TextUtils.equals("" + noticeUpdateTime, noticeRecord);//公告时间更新，有有新的公告
        IUser mSelf = room.getSelf();//是否为群主
        boolean isSelfMaster = mSelf != null && mSelf.isOwner();
        if ((emptyNoticeRemind || haveNoticeUpdate) && !isSelfMaster) {
            inflateView();
            bindListeners();
            contentView.setText(formatNotice(notice));
        } else {
            mapDriver.onNoticeRemindHide();
            return;
        }
        mapDriver.onNoticeRemindShow(noticeView);
    }

    /**
     * The fields are set before any check, so they stay set even when nothing is shown. Unlike
     * updateNotice, the stored time record is not consulted, and an unknown self (null) also skips
     * the banner.
     */
    public final void setNotice(String roomId, String notice, long nowtime) {
        this.notice = notice;
        this.noticeUpdateTime = nowtime;
        this.roomId = roomId;
        IRoom room = ImDispatcher.get().getCurrentRoom();

        // With no current room, nothing is shown.
        if (room != null) {
            if (!room.isPrivateRoom()) {
                return;
            }
            IUser mSelf = room.getSelf();//是否为群主
            if (mSelf == null || mSelf.isOwner()) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    inflateView();
                    bindListeners();
                    contentView.setText(formatNotice(notice));
                    mapDriver.onNoticeRemindShow(noticeView);
                }
            });

        }
    }

}
