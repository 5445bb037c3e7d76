/*
 * Builds the driver's follow-map overlay: it inflates a fixed layout, finds its buttons and
 * panels, and sends every user action to one OnActionListener set from outside. The owner then
 * pushes state into the view through the on* methods (room join or leave, group mute, wheel remote
 * connection, car mode, IM messages, POI data, theme), and these decide what is visible. The IM
 * setting layer and the POI layer come from ViewStubs that are inflated 600 ms and 1200 ms after
 * construction. Until then imSettingView and poiDisplayView are null, so every path that uses them
 * checks for null first. The inRoom, joinedAsHost, gMute and wrcConnected fields are shared by the
 * visibility methods.
 */
package net.fennora.sytaren.navi.driver.view;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.services.core.PoiItem;

import java.util.List;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.RoomDestination;
import net.fennora.sytaren.navi.driver.view.common.CarModeImageView;
import net.fennora.sytaren.navi.driver.view.common.ImSmallNotificationView;
import net.fennora.sytaren.navi.driver.view.common.MapImSettingView;
import net.fennora.sytaren.navi.driver.view.common.MapPoiDisplayView;
import net.fennora.sytaren.navi.driver.view.common.MapTrafficView;
import net.fennora.sytaren.navi.driver.view.common.MapZoomControllerView;
import net.fennora.sytaren.navi.driver.view.i.IMapModeView;
import net.fennora.sytaren.navi.helper.ImHelper;
import net.fennora.sytaren.navi.helper.bean.ImMessage;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class FollowDriverView extends IMapModeView implements OnThemeChangedListener {

    public LinearLayout topLayout;
    public View backLayout;
    public ImageView backIcon;
    public View searchLayout;
    public ImageView searchIcon;
    public TextView searchText;
    public MapTrafficView trafficView;
    public ImageView voiceIcon;

    public FrameLayout offlineMapGuideContainer;
    public FrameLayout thirdNaviMapGuideContainer;

    public LinearLayout roomListLayout;
    public ImageView offlineIcon;
    public ImageView roomListIcon;
    public ImageView speakIcon;

    public MapZoomControllerView zoomController;
    public CarModeImageView carModeView;

    public ViewStub imSettingStub;
    public MapImSettingView imSettingView;

    public ViewStub poiDisplayStub;
    public MapPoiDisplayView poiDisplayView;

    /**
     * Current group-mute state; picks the offline icon's drawable in onUpdateGMute and
     * onThemeChanged and is passed unchanged to the mute callback.
     */
    public boolean gMute = false;
    public boolean inRoom;         // 是否在房间

    /**
     * Set only by onJoinRoom and never cleared; with inRoom it controls whether the text-chat
     * entry is shown.
     */
    public boolean joinedAsHost;   // 是否以主机身份加入的房间

    public ImSmallNotificationView speakingNotificationView;
    public ImSmallNotificationView onlineNotificationView;

    public FrameLayout textChatMessageLayout;

    public ImageView messageIcon;
    public TextView textChatNumsView;

    /**
     * Receives every forwarded click; while it is null, clicks and the layer-added notifications
     * are dropped.
     */
    public OnActionListener actionListener;

    public FrameLayout roomNoticeLayout;
    /**
     * Last wheel remote state, kept so the room methods can recompute the speak button through
     * setWrcGuideVisibility.
     */
    public boolean wrcConnected;
    /**
     * The construction context, passed to the text-chat callback and cast to BaseActivity when the
     * IM setting layer is inflated, so it must be a BaseActivity.
     */
    public Context hostContext;

    public FollowDriverView(@NonNull Context context) {
        this(context, false);
    }

    public FollowDriverView(@NonNull Context context, boolean wrcConnected) {
        super(context);
        new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    actionListener.onSettingLayerOfflineActionClick();
                }
            }
        };
        // Inflation and listener wiring happen here, so the view fields are usable once the
        // constructor returns, except the two stub-inflated layers.
        initViews(context, wrcConnected);
    }

    /**
     * The hardware key callbacks all return constants: click handlers report false and the
     * isConsume checks report true, whatever duration is given.
     */
    public boolean onLeftUpClick() {
        return false;
    }

    public boolean isConsumeLeftUp(int duration) {
        return true;
    }

    public boolean onLeftDownClick(int duration) {
        return false;
    }

    public boolean isConsumeLeftDown(int duration) {
        return true;
    }

    public boolean onRightUpClick() {
        return false;
    }

    public boolean isConsumeRightUp(int duration) {
        return true;
    }

    public boolean onRightDownClick() {
        return false;
    }

    public boolean isConsumeRightDown(int duration) {
        return true;
    }

    public boolean isConsumeCenter(int duration) {
        return true;
    }

    @Deprecated
    public void onPrintScalePx(float scale, String[] scaleString) {

    }

    /**
     * The listeners below are created when the object is created, before initViews attaches them.
     * Each one only forwards to actionListener after a null check.
     */
    public OnSingleClickListener backListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (actionListener != null) {
                actionListener.onBackClick();
            }
        }
    };

    public OnSingleClickListener searchListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (actionListener != null) {
                actionListener.onSearchClick();
            }
        }
    };

    public OnSingleClickListener voiceListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (actionListener != null) {
                actionListener.onVoiceClick();
            }
        }
    };

    public MapTrafficView.OnActionListener trafficListener = new MapTrafficView.OnActionListener() {
        @Override
        public void onTrafficClick(boolean traffic) {
            if (actionListener != null) {
                actionListener.onTrafficClick(traffic);
            }
        }
    };

    public OnSingleClickListener offlineListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (actionListener != null) {
                // Passes the current gMute value as it is; deciding the new state is left to the
                // listener.
                actionListener.onSettingLayerMuteActionClick(gMute);
            }
        }
    };

    public OnSingleClickListener roomListListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Opens the IM setting layer and closes the POI layer, so the two panels are not shown
            // together. Either step does nothing if its stub has not been inflated yet.
            if (imSettingView != null) {
                imSettingView.display();
            }
            if (poiDisplayView != null) {
                poiDisplayView.dismiss();
            }
        }
    };

    public OnSingleClickListener speakListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (actionListener != null) {
                actionListener.onMicrophoneClick(false);
            }
        }
    };

    public OnSingleClickListener textChatListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (actionListener != null) {
                actionListener.onTextChatActionClick(hostContext);
            }
        }
    };


    public View.OnLongClickListener speakLongClickListener =new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (actionListener != null) {
                actionListener.onMicrophoneLongClick(false);
            }
            // Returning true consumes the long press, so Android does not also deliver a normal
            // click to speakListener.
            return true;
        }
    };

    /**
     * Only speakingNotificationView gets this listener; onlineNotificationView is given none here.
     */
    public ImSmallNotificationView.OnActionListener speakingUserListener = new ImSmallNotificationView.OnActionListener() {
        @Override
        public void onDisplayUserCard(IUser user) {
            if (actionListener != null) {
                actionListener.onDisplaySpeakingUserCard(user);
            }
        }
    };

    public MapZoomControllerView.OnActionListener zoomListener = new MapZoomControllerView.OnActionListener() {
        @Override
        public void onZoomInClick() {
            if (actionListener != null) {
                actionListener.onZoomInClick();
            }
        }

        @Override
        public void onZoomOutClick() {
            if (actionListener != null) {
                actionListener.onZoomOutClick();
            }
        }
    };

    public CarModeImageView.OnActionListener carModeListener = new CarModeImageView.OnActionListener() {
        @Override
        public void onCarModeClick() {
            if (actionListener != null) {
                actionListener.onCarModeClick();
            }
        }
    };

    public MapPoiDisplayView.OnActionListener poiDisplayListener = new MapPoiDisplayView.OnActionListener() {

        @Override
        public void onDismiss() {
            if (actionListener != null) {
                actionListener.onMapPoiViewDismiss();
            }
        }

        @Override
        public void onPoiNavigationClick(@NonNull SearchAddress address, boolean post) {
            if (actionListener != null) {
                // Only the address is forwarded to the outer listener.
                actionListener.onPoiNavigationClick(address);
            }
        }

    };


    /**
     * Attached once the IM setting stub is inflated; maps each setting-layer button to the
     * matching onSettingLayer callback on the outer listener.
     */
    public MapImSettingView.OnActionListener imSettingListener = new MapImSettingView.OnActionListener() {
        @Override
        public void onAddActionClick() {
            if (actionListener != null) {
                actionListener.onSettingLayerAddActionClick();
            }
        }

        @Override
        public void onMoreActionClick() {
            if (actionListener != null) {
                actionListener.onSettingLayerMoreActionClick();
            }
        }

        @Override
        public void onRoomSettingActionClick() {
            if (actionListener != null) {
                actionListener.onSettingLayerRoomSettingActionClick();
            }
        }

        @Override
        public void onMuteActionClick(boolean exchange) {
            if (actionListener != null) {
                actionListener.onSettingLayerMuteActionClick(exchange);
            }
        }

        @Override
        public void onShareActionClick() {
            if (actionListener != null) {
                actionListener.onSettingLayerShareActionClick();
            }
        }

        @Override
        public void onOfflineActionClick() {
            if (actionListener != null) {
                actionListener.onSettingLayerOfflineActionClick();
            }
        }

        @Override
        public void onSeeAllActionClick() {
            if (actionListener != null) {
                actionListener.onSettingLayerSeeAllActionClick();
            }
        }

        @Override
        public void onRoomItemClick(IRoomSnapshot roomSnapshot) {
            if (actionListener != null) {
                actionListener.onSettingLayerRoomItemClick(roomSnapshot);
            }
        }

        @Override
        public void onDestinationActionClick() {
            if (actionListener != null) {
                actionListener.onSettingLayerDestinationActionClick();
            }
        }

        @Override
        public void onAddMemberActionClick() {
            if (actionListener != null) {
                actionListener.onAddMemberActionClick();
            }
        }
    };


    /**
     * Callbacks the owning screen implements. The anonymous listeners in this class call them, as
     * do the two delayed inflations through onAddImSettingLayer and onAddMapPoiLayer.
     */
    public interface OnActionListener {

        void onBackClick();

        void onSearchClick();

        void onVoiceClick();

        void onTrafficClick(boolean traffic);

        void onNavigationClick(boolean isNavigation);

        void onSettingLayerMoreActionClick();

        void onSettingLayerRoomSettingActionClick();

        void onSettingLayerMuteActionClick(boolean gMute);

        void onSettingLayerShareActionClick();

        void onSettingLayerOfflineActionClick();

        void onSettingLayerSeeAllActionClick();

        void onRoomListClick();

        void onMicrophoneClick(boolean manually);

        void onMicrophoneLongClick(boolean manually);

        void onSeeAllClick(boolean manually);

        void onRoomGMuteClick(boolean gMute);

        void onGroupClick(boolean isGroupOpen);

        void onResumeMapClick(boolean resume);

        void onRoomDestinationClick();

        void onSettingLayerAddActionClick();

        void onAddImSettingLayer();

        void onDisplaySpeakingUserCard(IUser iUser);

        void onZoomInClick();

        void onZoomOutClick();

        void onCarModeClick();

        void onSettingLayerRoomItemClick(IRoomSnapshot roomSnapshot);

        void onAddMemberActionClick();

        void onSettingLayerDestinationActionClick();

        void onAddMapPoiLayer();

        void onMapPoiViewDismiss();

        void onPoiNavigationClick(@NonNull SearchAddress address);

        void onTextChatActionClick(Context hostContext);
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Called from the constructor only. The layout must contain every id looked up here, because
     * the listener wiring that follows dereferences these fields with no null checks, except
     * textChatMessageLayout.
     */
    public final void initViews(Context context, boolean wrcConnected) {
        View.inflate(context, R.layout.driver_follow_map_view_port, this);
        topLayout = findViewById(R.id.ll_top);
        backLayout = findViewById(R.id.rl_back);
        backIcon = findViewById(R.id.iv_back);
        searchLayout = findViewById(R.id.rl_search);
        searchIcon = findViewById(R.id.iv_search);
        searchText = findViewById(R.id.tv_search);
        trafficView = findViewById(R.id.traffic_view);
        voiceIcon = findViewById(R.id.iv_voice);

        roomNoticeLayout = findViewById(R.id.fl_room_notice_parent);

        offlineMapGuideContainer = findViewById(R.id.fl_offline_map_guide_container);
        thirdNaviMapGuideContainer = findViewById(R.id.fl_thirdnavi_map_guide_container);
        // The third-party navigation guide container starts hidden.
        thirdNaviMapGuideContainer.setVisibility(GONE);

        roomListLayout = findViewById(R.id.ll_room_list_parent);
        offlineIcon = findViewById(R.id.iv_offline);
        roomListIcon = findViewById(R.id.iv_room_list);
        speakIcon = findViewById(R.id.iv_speak_view);

        zoomController = findViewById(R.id.zoom_controller_view);
        carModeView = findViewById(R.id.iv_car_mode);

        imSettingStub = findViewById(R.id.fl_im_setting_container);
        poiDisplayStub = findViewById(R.id.fl_poi_display_container);

        speakingNotificationView = findViewById(R.id.speaking_notification_view);
        onlineNotificationView = findViewById(R.id.online_notification_view);


        textChatMessageLayout = findViewById(R.id.fl_text_chat_message);
        textChatNumsView = findViewById(R.id.tv_textchat_notread_nums);
        messageIcon = findViewById(R.id.iv_message);

        // The voice button stays hidden; onEasyConnect hides it again.
        voiceIcon.setVisibility(INVISIBLE);
        backLayout.setOnClickListener(backListener);
        searchLayout.setOnClickListener(searchListener);
        voiceIcon.setOnClickListener(voiceListener);

        trafficView.setActionListener(trafficListener);
        offlineIcon.setOnClickListener(offlineListener);
        roomListIcon.setOnClickListener(roomListListener);
        speakIcon.setOnClickListener(speakListener);
        speakIcon.setOnLongClickListener(speakLongClickListener);

        zoomController.setActionListener(zoomListener);
        carModeView.setActionListener(carModeListener);

        speakingNotificationView.setActionListener(speakingUserListener);
        // Only the text-chat layout is checked for null before a listener is attached.
        if(textChatMessageLayout != null){
            textChatMessageLayout.setOnClickListener(textChatListener);
        }
        this.wrcConnected = wrcConnected;
        hostContext = context;
        // Delayed inflation of the IM setting layer. A ViewStub removes itself from its parent
        // when inflated, so a null parent means the stub was already used and inflating again must
        // be skipped.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewParent viewParent = imSettingStub.getParent();
                L.p("FollowMapDriverView", "parent:" + viewParent);
                if (viewParent != null) {
                    imSettingView = (MapImSettingView) imSettingStub.inflate();
                    imSettingView.setActionListener(imSettingListener);
                    // Gives the new layer the current connection state, because onEasyConnect
                    // calls made before this point found imSettingView null.
                    imSettingView.onEasyConnect(((BaseActivity)hostContext).notVirtualMapModeConnected());
                    if (actionListener != null) {
                        actionListener.onAddImSettingLayer();
                    }
                }

                // Runs whether or not the stub was inflated, applying the room state that was
                // known at 600 ms. For example, inRoom true and joinedAsHost false leaves the chat
                // entry invisible.
                textChatMessageLayout.setVisibility(inRoom && joinedAsHost ? VISIBLE : INVISIBLE);
            }
        }, 600);

        //使用viewStub模式添加view
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewParent viewParent = poiDisplayStub.getParent();
                L.p("FollowMapDriverView", "parent:" + viewParent);
                if (viewParent != null) {
                    poiDisplayView = (MapPoiDisplayView) poiDisplayStub.inflate();
                    poiDisplayView.setActionListener(poiDisplayListener);
                    if (actionListener != null) {
                        actionListener.onAddMapPoiLayer();
                    }
                }
            }
        }, 1200);

    }

    @Override
    public void replaceConcise() {
        topLayout.setVisibility(INVISIBLE);
        trafficView.setVisibility(INVISIBLE);
        zoomController.setVisibility(INVISIBLE);
        roomListLayout.setVisibility(INVISIBLE);
    }

    @Override
    public void replaceComplex() {
        topLayout.setVisibility(VISIBLE);
        trafficView.setVisibility(VISIBLE);
        zoomController.setVisibility(VISIBLE);
        // Room controls come back only when in a room. Outside a room the offline and room-list
        // icons keep whatever visibility they had.
        roomListLayout.setVisibility(inRoom ? VISIBLE :INVISIBLE);
        if (inRoom) {
            offlineIcon.setVisibility(VISIBLE);
            roomListIcon.setVisibility(VISIBLE);
        }
    }

    public void onUpdateGMute(boolean gMute) {
        this.gMute = gMute;
        // Uses the current map theme from ThemeManager, choosing between the same two drawables as
        // onThemeChanged, so the icon stays consistent across theme switches.
        offlineIcon.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), gMute ? R.drawable.theme_ic_map_gmute : R.drawable.theme_ic_map_un_gmute));
        if (imSettingView != null) {
            imSettingView.onUpdateGMute(gMute);
        }
    }

    public void onTrafficEnabled(boolean enabled) {
        trafficView.setTrafficEnabled(enabled);
    }

    public void onWrcConnected(boolean wrcConnected) {
        this.wrcConnected = wrcConnected;
        setWrcGuideVisibility(wrcConnected);
    }

    public void onWrcCarLock() {
    }

    /**
     * The speak button shows only in a room with no remote guide shown. For example, inRoom true
     * and show true gives INVISIBLE, and inRoom true and show false gives VISIBLE.
     */
    public void setWrcGuideVisibility(boolean show) {
        speakIcon.setVisibility(inRoom && !show ? VISIBLE : INVISIBLE);
    }

    /**
     * Passed on only if the setting layer exists; the delayed inflation sends the current state
     * itself when it creates the layer.
     */
    public void onEasyConnect(boolean connected) {
        if (imSettingView != null) {
            imSettingView.onEasyConnect(connected);
        }
        voiceIcon.setVisibility(INVISIBLE);
    }

    public void onCarLock(boolean lock) {
        carModeView.onCarLock(lock);
    }

    /**
     * The car-mode button: locked to the car shows head-up or north-up, unlocked the location icon.
     */
    public void onUpdateCarMode(boolean carLock, boolean headUp) {
        carModeView.onUpdateCarMode(carLock, headUp);
    }

    public void onCarUnLock() {
        carModeView.onCarUnLock();
    }

    /**
     * The setters below are dropped while imSettingView is still null; the owner must resend
     * values that arrive before the 600 ms inflation.
     */
    public void onUpdateRoomId(String roomId) {
        if (imSettingView != null) {
            imSettingView.onUpdateRoomId(roomId);
        }
    }

    public void onUpdateRoomName(String roomName) {
        if (imSettingView != null) {
            imSettingView.onUpdateRoomName(roomName);
        }
    }

    public void onUpdateRoomMember(String roomMember) {
        if (imSettingView != null) {
            imSettingView.onUpdateRoomMember(roomMember);
        }
    }

    /**
     * Forwards the room list to the setting layer's onSetAllRooms.
     */
    public void onAddImSettingLayer(List<IRoomSnapshot> list) {
        if (imSettingView != null) {
            imSettingView.onSetAllRooms(list);
        }
    }

    public void onSettingLayerSeeAllClick() {

    }

    public void onJoinRoom(boolean joinedAsHost) {
        // inRoom must be set before setWrcGuideVisibility, which reads it to decide the speak
        // button.
        inRoom = true;
        this.joinedAsHost = joinedAsHost;
        setWrcGuideVisibility(wrcConnected);
        // inRoom is always true at this point, so the room list, offline and room-list icons are
        // all made visible.
        roomListLayout.setVisibility(inRoom ? VISIBLE : INVISIBLE);
        if (inRoom) {
            offlineIcon.setVisibility(VISIBLE);
            roomListIcon.setVisibility(VISIBLE);
        }

        if (imSettingView != null) {
            imSettingView.onJoinRoom();
        }

        // The text-chat entry and message icon show only for a host join. For example,
        // onJoinRoom(false) keeps both invisible.
        if(textChatMessageLayout != null){
            textChatMessageLayout.setVisibility(inRoom && joinedAsHost ? VISIBLE : INVISIBLE);
            messageIcon.setVisibility(inRoom && joinedAsHost ? VISIBLE : INVISIBLE);
        }
    }

    public void onNoJoinRoom() {
        // With inRoom false, setWrcGuideVisibility and the ternaries below all give INVISIBLE.
        // joinedAsHost is left as it was, which has no effect while inRoom is false.
        inRoom = false;

        speakIcon.setVisibility(INVISIBLE);

        setWrcGuideVisibility(wrcConnected);

        roomListLayout.setVisibility(inRoom ? VISIBLE :INVISIBLE);
        if (imSettingView != null) {
            imSettingView.onNoJoinRoom();
        }
        if(textChatMessageLayout != null){
            textChatMessageLayout.setVisibility(inRoom && joinedAsHost ? VISIBLE : INVISIBLE);
            messageIcon.setVisibility(inRoom && joinedAsHost ? VISIBLE : INVISIBLE);
        }
    }


    public void onUpdateRoomMessage(ImHelper manager, @NonNull ImMessage imMessage) {
        // Speaking and speak-finished messages both go to the speaking notification, and online
        // messages go to the online notification. Any other type is ignored.
        switch (imMessage.getType()) {
            case MEMBER_SPEAKING:
                speakingNotificationView.onUpdateRoomMessage(imMessage);
                break;
            case MEMBER_SPEAK_FINISH:
                speakingNotificationView.onUpdateRoomMessage(imMessage);
                break;
            case MEMBER_ONLINE:
                onlineNotificationView.onUpdateRoomMessage(imMessage);
                break;
        }
    }

    public void onSeeAllMember() {

    }

    public void onUpdateMicrophoneState(int state) {
    }

    /**
     * Posts to the view's message queue, so the UI update runs on the main thread. Any non-zero
     * count shows the badge and caps the text at 99, so 150 shows as "99" and 0 hides the badge.
     */
    public void setTextChatNums(int nums) {
        if(textChatNumsView != null){
            textChatNumsView.post(()-> {
                if(nums != 0){
                    textChatNumsView.setVisibility(VISIBLE);
                    textChatNumsView.setText(String.valueOf(nums > 99 ? 99 : nums));
                } else {
                    textChatNumsView.setVisibility(INVISIBLE);
                    textChatNumsView.setText(String.valueOf(nums));
                }
            });
        }

    }

    /**
     * Runs immediately instead of posting, so call it on the main thread. It uses GONE, which
     * frees the badge's layout space, unlike the INVISIBLE used for zero in setTextChatNums.
     */
    public void ClearTextChatNums(){
        textChatNumsView.setText(String.valueOf(0));
        textChatNumsView.setVisibility(GONE);
    }

    /**
     * 退出关闭监听
     */
    public void onRemove() {
        // Stops both notification views, then destroys whichever stub layers were inflated.
        speakingNotificationView.onRemove();
        onlineNotificationView.onRemove();

        if (imSettingView != null) {
            imSettingView.onDestroy();
        }
        if (poiDisplayView != null) {
            poiDisplayView.onDestroy();
        }

    }


    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Reapplies every themed drawable and color. The offline icon again depends on gMute, so
        // the mute state survives a theme change.
        backLayout.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_follow_map_back));
        backIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ic_follow_map_back));
        searchLayout.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_follow_map_search));
        searchText.setTextColor(theme.color(R.color.C_Text_Scend));
        searchIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ic_follow_map_search));
        trafficView.onThemeChanged(theme);
        offlineIcon.setImageDrawable(theme.drawable(getContext(), gMute ? R.drawable.theme_ic_map_gmute : R.drawable.theme_ic_map_un_gmute));
        roomListIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ic_map_room_list));
        messageIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ic_follow_map_room_message));
        zoomController.onThemeChanged(theme);
    }

    public void onDisplayOfflineMapGuide(View view) {
        // Clearing first keeps at most one guide view in the container.
        offlineMapGuideContainer.removeAllViews();
        offlineMapGuideContainer.addView(view);
    }

    public void onDismissOfflineMapGuide() {
        offlineMapGuideContainer.removeAllViews();
    }

    public void onDisplayThirdNaviMapGuide(View view) {
        // Replaces the guide content but does not change the container's visibility, which
        // initViews set to GONE.
        thirdNaviMapGuideContainer.removeAllViews();
        thirdNaviMapGuideContainer.addView(view);
    }

    public void onDismissThirdNaviMapGuide() {
        thirdNaviMapGuideContainer.removeAllViews();
    }

    public void onNoticeRemindShow(View view) {
        // Replaces any previous notice view and shows the container.
        roomNoticeLayout.removeAllViews();
        roomNoticeLayout.addView(view);
        roomNoticeLayout.setVisibility(View.VISIBLE);
    }

    public void onNoticeRemindHide() {
        // Only hides the container; the old notice view stays until the next show replaces it.
        roomNoticeLayout.setVisibility(View.GONE);
    }

    public void dismissMapPoiLayer() {
        // Dismisses only when the POI layer exists and is currently shown.
        if (poiDisplayView != null && poiDisplayView.isDisplay()) {
            poiDisplayView.dismiss();
        }
    }

    public void onUpdateLocationInfo(LocationInfo driverLocation) {
        if (poiDisplayView != null) {
            poiDisplayView.onUpdateLocationInfo(driverLocation);
        }
    }

    public void onUpdatePoiItem(PoiItem poi) {
        if (poiDisplayView != null) {
            poiDisplayView.onUpdatePoiItem(poi);
        }
    }

    public boolean isMapPoiViewDisplay() {
        return poiDisplayView != null && poiDisplayView.isDisplay();
    }

    public void onRoomDestinationViewVisibility(boolean visibility) {
    }


    public void onUpdateRoomDestination(RoomDestination roomDestination) {
        if (poiDisplayView != null) {
            poiDisplayView.onUpdateRoomDestination(roomDestination);
        }
    }

    public boolean onProcessBack() {
        // The POI layer gets the back press first. Because of short-circuit evaluation, the
        // setting layer is asked only if the POI layer did not handle it, and the method returns
        // true if either one did.
        return (poiDisplayView != null && poiDisplayView.onProcessBack()) || (imSettingView != null && imSettingView.onProcessBack());
    }

    public void dismissSettingLayer() {
        if (imSettingView != null) {
            imSettingView.dismiss();
        }
    }
}
