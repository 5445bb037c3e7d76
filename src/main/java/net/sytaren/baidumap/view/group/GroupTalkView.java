/*
 * Floating map panel for a group session: a title with the group number, a horizontal card list of
 * members, buttons to join or leave a TRTC voice room and toggle its mic, and buttons that switch
 * the map between fitting all members and following the user. initView wires clicks, registers the
 * TRTC callback and sets initial voice-button state; onResume registers the group listener;
 * onRemoved undoes both. Member data flows from GroupInfoManager into the list through initList,
 * which refills it on the UI thread and notifies the adapter.
 */
package net.sytaren.baidumap.view.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MyLocationConfiguration;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.GroupInfoUserChangeListener;
import net.sytaren.baidumap.inter.TrtcInfoCallback;
import net.sytaren.baidumap.model.GroupUserInfo;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.GroupAvatarUtil;
import net.sytaren.baidumap.utils.GroupInfoManager;
import net.sytaren.baidumap.utils.KeybordUtil;
import net.sytaren.baidumap.utils.SpUtil;
import net.sytaren.baidumap.view.group.adapter.GroupCardAdapter;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

public class GroupTalkView extends BaseFloatChildView implements GroupInfoUserChangeListener ,
        TrtcInfoCallback {
    private static final String TAG = "GroupTalkView";
    @NonNull
    private static final float[] OFFLINE_VALUES = {
            0.213F, 0.715F, 0.072F, 0, 0,
            0.213F, 0.715F, 0.072F, 0, 0,
            0.213F, 0.715F, 0.072F, 0, 0,
            0, 0, 0, 1, 0
    };
    @NonNull
    private static final ColorMatrixColorFilter OFFLINE_FILTER = new ColorMatrixColorFilter(OFFLINE_VALUES);
    @NonNull
    private static final Paint CIRCLE_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);


    private ConstraintLayout ct_layout;
    private ImageView im_back;
    private ImageView im_exit;
    private ConstraintLayout ct_title_lay;
    private RecyclerView mRecyclerView;

    private GroupCardAdapter mGroupCardAdapter;
    private int index = 0;
    /**
     * Member list the adapter is built from in initView. initList clears and refills this same
     * instance rather than assigning a new one.
     */
    private CopyOnWriteArrayList<GroupUserInfo> list;
    private ViewGroup img_cr;
    private ViewGroup img_cr_rtc;
    private ViewGroup img_look_all;

    /**
     * Mic toggle whose selected state means the mic is not open. initView sets it to the negation
     * of isOpenMic(), and the isOpenMic and isEnterRoom callbacks set it afterwards.
     */
    private ViewGroup img_mic_rtc;
    private ImageView iv_mic_trtc;
    private ImageView iv_add_trtc;

    private TextView tv_title;
    private ImageView ivSeeAll;
    private ImageView ivBackCar;

    @Override
    public int getLayoutId() {
        return R.layout.layout_group_talk;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void initView(Context context) {
        // Created only when absent, so a second initView keeps the existing list and its contents.
        if (list == null) list = new CopyOnWriteArrayList<>();

        ConstraintLayout titleLay = findViewById(R.id.ct_title_lay);
        TranslucentStatusUtil.applyStatusBarPadding(titleLay);

        // Paired with removeTrtcCallback in onRemoved. Without that removal the manager would keep
        // calling into a removed view.
        GroupInfoManager.get().addTrtcCallback(this);
        mRecyclerView = findViewById(R.id.rc_list);
        ct_layout = findViewById(R.id.ct_layout);

        im_back = findViewById(R.id.im_back);
        img_cr = findViewById(R.id.img_cr_layout);

        img_mic_rtc = findViewById(R.id.img_mic_rtc);
        iv_mic_trtc = findViewById(R.id.iv_mic_trtc);

        iv_add_trtc = findViewById(R.id.iv_add_trtc);
        ivSeeAll = findViewById(R.id.iv_see_all);

        img_cr_rtc = findViewById(R.id.img_cr_rtc);

        // Does nothing but toast when offline. Otherwise it passes false or true to closeTRTCMac
        // depending on the current selected state; the click itself does not change that state.
        img_mic_rtc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtils.isOpenNetWork(getContext())) {
                    DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_sdk_no_network));
                    return;
                }
                if (img_mic_rtc.isSelected()){
                    EngineBaiduBridge.getImpl().closeTRTCMac(false);
                }else {
                    EngineBaiduBridge.getImpl().closeTRTCMac(true);
                }

            }
        });
        ivBackCar = findViewById(R.id.iv_back_car);

        tv_title = findViewById(R.id.tv_title);
        // Copy and toast run once per gesture, when the finger lifts. Returning true
        // consumes the events, so no click follows.
        tv_title.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    GroupAvatarUtil.copyStr(GroupInfoManager.get().getRoomId()+"");
                    DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.copy_success));
                }
                return true;
            }
        });
        im_exit = findViewById(R.id.im_exit);
        img_look_all = findViewById(R.id.img_look_all_layout);
        // Passes true so that an offline tap also shows the no-network toast, unlike seeAll which
        // calls lookAllClick(false).
        img_look_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lookAllClick(true);
            }
        });
        // The selected flag is flipped before the bridge call to join or leave the room.
        // isEnterRoom later sets it again from the reported state.
        img_cr_rtc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetUtils.isOpenNetWork(getContext())) {
                    DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_sdk_no_network));
                    return;
                }
                if (iv_add_trtc.isSelected()){
                    iv_add_trtc.setSelected(false);
                    EngineBaiduBridge.getImpl().exitTRTCRoom();
                }else {
                    iv_add_trtc.setSelected(true);
                   EngineBaiduBridge.getImpl().addTRTCRoom(context);
                }
            }
        });
        ct_title_lay = findViewById(R.id.ct_title_lay);
        // An empty click listener still makes the title bar clickable, so taps on it are consumed
        // and do not fall through to the map beneath.
        ct_title_lay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        im_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EngineBaiduBridge.getImpl().onBackBtnClick(true);
            }
        });

        im_exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtils.isOpenNetWork(getContext())) {
                    DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_sdk_no_network));
                    return;
                }
                // On confirm, the exit-by-self flag is set in memory and persisted under the same
                // preference key that onResume resets. The leave broadcast is sent before
                // navigating back, and the see-all flag is cleared.
                DialogUtils.INSTANCE.showConfirmDialog(null, getContext().getString(R.string.exit_group), null, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        GroupInfoManager.isExitBySelf = true;
                        SpUtil.put(getContext(), "IS_EXIT_BY_SHELF_GROUP", GroupInfoManager.isExitBySelf);
                        EngineBaiduBridge.getImpl().onMemberLeftBcst();
                        EngineBaiduBridge.getImpl().onBackBtnClick(false);
                        GroupInfoManager.get().setSeeAllOnPhone(false);
                        return null;
                    }
                });

            }
        });
        img_cr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSeeAllClick();
            }
        });
        // Initial voice-button state comes from the manager. In a room the mic button is shown and
        // mirrors the mic; otherwise it is hidden and unselected.
        if (GroupInfoManager.get().isEnterRoom()){
            iv_add_trtc.setSelected(true);
            img_mic_rtc.setVisibility(VISIBLE);
            img_mic_rtc.setSelected(!GroupInfoManager.get().isOpenMic());
        }else {
            iv_add_trtc.setSelected(false);
            img_mic_rtc.setVisibility(GONE);
            img_mic_rtc.setSelected(false);
        }
        // Runs after the block above, so an unsupported TRTC or missing app id/key hides both
        // voice buttons regardless of room state.
        if (!GroupInfoManager.get().isSupportTrtc()){
            img_mic_rtc.setVisibility(GONE);
            img_cr_rtc.setVisibility(GONE);
        }else {
            if (!EngineBaiduBridge.getImpl().hasTencentTalkAppIdAndKey()){
                img_mic_rtc.setVisibility(GONE);
                img_cr_rtc.setVisibility(GONE);
            }
        }
        // Forces rc_list to take the full width of layout_root by setting its percent width to 1.
        ConstraintLayout constraintLayout = findViewById(R.id.layout_root);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        constraintSet.constrainPercentWidth(R.id.rc_list, 1f);
        constraintSet.applyTo(constraintLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Item decoration given 8, applied as 8dp of left spacing before every card except the
        // first.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(8));
        mGroupCardAdapter = new GroupCardAdapter(list);
        mRecyclerView.setAdapter(mGroupCardAdapter);
        // Loading the member list rebuilds with id 1, a non-zero id, so the adapter is always
        // notified.
        GroupInfoManager.get().setOnGroupListCallback(() -> {
            L.d(TAG, "onGroupListLoaded size:" + GroupInfoManager.get().getGroupUserInfoList().size());
            initList(1);
        });
    }

    /**
     * Enters see-all mode by fitting every group marker on the map. The offline check only decides
     * whether to toast; execution continues either way.
     */
    private void lookAllClick(boolean showToast) {
        if (!NetUtils.isOpenNetWork(getContext())&&showToast) {
            DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_sdk_no_network));
        }


        // With exactly one member there is nothing to fit, so it behaves like leaving see-all.
        if (list != null && list.size() == 1) {
            exitSeeAllClick();
        } else {
            // 60dp of padding on every side, with the top increased by the title bar height. At
            // density 2 that is 120px, and a 100px title makes the top 220px.
            int searchBounds = DimenUtil.dp2PixelSize(getContext(), 60);
            BdSearchManager.get().onSeeAllGroupMarkers(searchBounds, searchBounds + ct_title_lay.getHeight(), searchBounds, searchBounds, 8);
            presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
            // The looper is started only when the flag was off, so repeated taps do not start it
            // again; the flag is set afterwards.
            if (!GroupInfoManager.get().isSeeAllOnPhone()) {
                GroupInfoManager.get().startOnphoneLooper();
            }
            GroupInfoManager.get().setSeeAllOnPhone(true);
        }
    }

    /**
     * Restores follow mode. The map bounds run from 10dp below the title bar to the view's
     * measured size, location mode becomes FOLLOWING, the see-all flag is cleared and the looper
     * stopped.
     */
    private void exitSeeAllClick() {
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int viewTop = ct_title_lay.getBottom() + DisplayUtil.dp2Px(getContext(), 10);
        if (presenter.mapUpdateListener != null)
            presenter.mapUpdateListener.onSetMapBounds(0, viewTop, measuredWidth, measuredHeight);

        if (presenter.mapUpdateListener != null)
            presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.FOLLOWING);
        GroupInfoManager.get().setSeeAllOnPhone(false);
        GroupInfoManager.get().stopOnPhoneLooper();
    }

    /**
     * List work is posted to ct_layout so it runs on the UI thread. onUpDateGroup is called right
     * away, before the posted block runs.
     */
    private synchronized void initList(final long id) {
        L.d(TAG, "initList():" + id);
        KeybordUtil.closeKeybord(ct_layout);
        ct_layout.post(() -> {
            list.clear();
            list.addAll(GroupInfoManager.get().getGroupUserInfoList());

            for (GroupUserInfo groupUserInfo : list) {
                L.d(TAG, "initList() groupUserInfo: " + groupUserInfo.toString());
            }
            L.d(TAG, "initList() size: " + list.size());
            if (mRecyclerView == null || list == null) return;
            // An empty list always notifies the adapter, whatever the id.
            if (list.size() <= 0) {
                mGroupCardAdapter.notifyDataSetChanged();
                return;
            }
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ct_layout.getLayoutParams();

            // More than five members adds a 16dp left margin to the card container; five or fewer
            // sets it to 0.
            if (list.size() > 5) {
                layoutParams.leftMargin = DimenUtil.dp2PixelSize(getContext(), 16);
                ct_layout.setLayoutParams(layoutParams);
            } else {
                layoutParams.leftMargin = 0;
                ct_layout.setLayoutParams(layoutParams);
            }
            L.d(TAG, "id：" + id);
            // A zero id refreshes the list contents without notifying the adapter. updateGroupMark
            // passes its value straight through as this id.
            if (id != 0) {
                mGroupCardAdapter.notifyDataSetChanged();
            }
        });
        BdSearchManager.get().onUpDateGroup();
    }


    /**
     * The return-to-follow button is shown only in NORMAL mode, which lookAllClick sets.
     */
    @Override
    public void onLocationModeChanged(MyLocationConfiguration.LocationMode mode) {
        img_cr.setVisibility((mode == MyLocationConfiguration.LocationMode.NORMAL) ? VISIBLE : GONE);
    }

    /**
     * Unregisters both listeners added in initView and onResume. It clears markers with the same 8
     * that lookAllClick passes when fitting them.
     */
    @Override
    public void onRemoved() {
        super.onRemoved();
        GroupInfoManager.get().removeListener(this);
        BdSearchManager.get().onClearGroupMarkers(8);
        GroupInfoManager.get().removeTrtcCallback(this);
    }

    /**
     * Routes back presses through the back button's click handler, which calls
     * onBackBtnClick(true), before returning the superclass result.
     */
    @Override
    public boolean onBackPressed() {
        im_back.performClick();
        return super.onBackPressed();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Horizontal spacing in dp before each item except position 0.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        final int mSpace;

        public SpacesItemDecoration(int space) {
            this.mSpace = space;
        }


        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // A view without a layout position reports -1 here and is spaced like any non-first
            // item.
            int position = parent.getChildLayoutPosition(view);
            super.getItemOffsets(outRect, view, parent, state);
            if (position == 0) {
                outRect.left = 0;
            } else {
                outRect.left = DimenUtil.dp2PixelSize(parent.getContext(), mSpace);
            }
            L.d("SpacesItemDecoration", "left: " + outRect.left + ",right:" + outRect.right);
        }
    }

    public GroupTalkView(@NonNull Context context) {
        this(context, null);
    }

    public GroupTalkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupTalkView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * A non-zero id, so the change always reaches the adapter.
     */
    @Override
    public void onGroupUserChange() {
        initList(1);
    }

    @Override
    public void onAdded(Bundle bundle) {
        super.onAdded(bundle);

    }

    @Override
    public void updateGroupMark(Location location, String key, long value, boolean moved) {
        initList(value);
    }

    /**
     * Entering shows the mic button unselected; leaving hides it and marks it selected.
     */
    @Override
    public void isEnterRoom(boolean enter) {
        if (enter){
            iv_add_trtc.setSelected(true);
            img_mic_rtc.setVisibility(VISIBLE);
            img_mic_rtc.setSelected(false);
        }else {
            iv_add_trtc.setSelected(false);
            img_mic_rtc.setVisibility(GONE);
            img_mic_rtc.setSelected(true);
        }
    }

    @Override
    public void isMute(boolean scuuess) {

    }

    /**
     * Ignored unless the manager reports the user in a room. A successful open clears the selected
     * state; a failure sets it.
     */
    @Override
    public void isOpenMic(boolean success) {
        if (!GroupInfoManager.get().isEnterRoom())        return;
        img_mic_rtc.setVisibility(VISIBLE);
        if (success) {
            img_mic_rtc.setSelected(false);
        } else {
            img_mic_rtc.setSelected(true);
        }
    }



    /**
     * The level is volume times 40 plus 3500, so volume 0 gives 3500 and volume 50 gives 5500.
     * Posting to the icon lets this run from any thread.
     */
    @Override
    public void setVolume(int volume) {
        iv_mic_trtc.post(() -> iv_mic_trtc.getDrawable().setLevel(volume * 40 + 3500));
    }



    /**
     * Resets the exit-by-self flag in memory and in preferences under the key the exit dialog
     * writes. It also registers this view as the group listener, refreshes markers and shows the
     * room id in the title.
     */
    @Override
    public void onResume() {
        super.onResume();
        L.d(TAG, "onResume()");
        GroupInfoManager.isExitBySelf = false;
        SpUtil.put(MainApplication.getInstance(), "IS_EXIT_BY_SHELF_GROUP", false);
        boolean isTopView = presenter.getTopView() instanceof GroupTalkView;
        GroupInfoManager.get().setListener(this);
        BdSearchManager.get().onUpDateGroup();
        tv_title.setText("群号：" + GroupInfoManager.get().getRoomId());

    }


    public synchronized void onNotifyChange() {
        L.d(TAG, "onNotifyChange()");
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {


            }
        });


    }

    /**
     * External request to fit all members, without the offline toast. A false argument does
     * nothing.
     */
    @Override
    public void seeAll(boolean open) {
        if (open){
            lookAllClick(false);
        }
    }

    /**
     * External request to return to follow mode. A false argument does nothing.
     */
    @Override
    public void exitSeeAll(boolean open) {
        if (open){
            exitSeeAllClick();
        }
    }

    /**
     * These button backgrounds and icons always come from the light theme, whatever theme is
     * passed in.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
       Theme lightTheme = ThemeManager.get().forceGetLightTheme();
       img_cr_rtc.setBackground(lightTheme.drawable(getContext(), R.drawable.selector_talk_button_bg));
        img_cr.setBackground(lightTheme.drawable(getContext(), R.drawable.selector_talk_button_bg));
        img_look_all.setBackground(lightTheme.drawable(getContext(), R.drawable.selector_talk_button_bg));
        ivSeeAll.setImageDrawable(lightTheme.drawable(getContext(), R.drawable.baidu_button_ic_all));
        ivBackCar.setImageDrawable(lightTheme.drawable(getContext(), R.drawable.baidu_button_ic_cr_poi));

    }

    @Override
    public String selfTag() {
        return null;
    }
}
