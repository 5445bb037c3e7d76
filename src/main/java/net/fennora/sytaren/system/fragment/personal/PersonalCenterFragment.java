/*
 * Builds the personal center screen: a header with avatar, nickname, user id, level, credits and a
 * daily sign-in button, a grid of feature shortcuts, and a list of system rows for help, settings,
 * update check, feedback, contact and about. Most header values are read from SpUtil preferences.
 * They are redrawn when PersonalInfoChangeManager calls onRefresh with a change type, and after
 * the sign-in and user-info requests write fresh values back into those preferences. Row clicks go
 * through one single-click listener and grid clicks through one item listener, and both open
 * fragments via ActivityBridge. The update row's text is driven by UpdateHandler messages, which a
 * background dot thread and the update-check callbacks post to animate or restore the version
 * text.
 */
package net.fennora.sytaren.system.fragment.personal;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import cn.trinea.android.common.util.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.lang.ref.WeakReference;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.amap3d.database.FootMarkUiHelper;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.TrueMirrorPayManager;
import net.fennora.sytaren.common.UpdateApk;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.home.IKTHomeCallBackmanager;
import net.fennora.sytaren.common.httpapi.BaseJsonHttpResponseListener;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.ToastHttpCodeMessage;
import net.fennora.sytaren.common.httpapi.api.CheckUpdate;
import net.fennora.sytaren.common.httpapi.api.SignIn;
import net.fennora.sytaren.common.httpapi.api.UserInfo;
import net.fennora.sytaren.common.httpapi.request.SignInRequest;
import net.fennora.sytaren.common.httpapi.request.UserInfoRequest;
import net.fennora.sytaren.common.httpapi.response.AfterEntity;
import net.fennora.sytaren.common.httpapi.response.CheckUpdateResponse;
import net.fennora.sytaren.common.httpapi.response.SignInResponse;
import net.fennora.sytaren.common.httpapi.response.UserInfoResponse;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.PersonalInfoChangeManager;
import net.fennora.sytaren.common.view.OnItemSingleClickListener;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.im.h5.H5Constant;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.adapter.PersonalCenterGVAdapter;
import net.fennora.sytaren.system.footmark.ui.UserFootMarkFragment;
import net.fennora.sytaren.system.footmark.ui.UserRankingFragment;
import net.fennora.sytaren.system.fragment.BaseSystemFragment;
import net.fennora.sytaren.system.fragment.SettingsNewFragment;
import net.fennora.sytaren.system.inter.SystemCenterMessageNumListener;
import net.fennora.sytaren.system.pay.BasePro;
import net.fennora.sytaren.system.pay.ConnectPro;
import net.fennora.sytaren.system.pay.CustomChargeManger;
import net.fennora.sytaren.system.pay.fragment.H5PersonalPayFragment;
import net.fennora.sytaren.system.present.impl.PersonalMessageCenterHelper;
import net.fennora.sytaren.system.view.fragment.AboutFragment;
import net.fennora.sytaren.system.view.fragment.imp.OfflineMapFragment;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.GlideRoundImageViewTarget;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.WeakReferenceHandler;

/**
 * Registers itself with PersonalInfoChangeManager from onCreateView until onDestroy. It also
 * registers with the PersonalMessageCenterHelper singleton from doAction until onDestroyView, so
 * both pairs must stay matched if lifecycle code changes.
 */
public final class PersonalCenterFragment extends BaseSystemFragment implements SystemCenterMessageNumListener, 
        PersonalInfoChangeManager.RefreshListener, OnThemeChangedListener {
    /**
     * Also used as the prefix of the values stored under WhichFragmentFrom when a login is started
     * from this screen.
     */
    public static final String TAG = "PersonalCenterFragment";

    /**
     * Message codes for mUPdateHandler. The four dot codes are consecutive (2 to 5) because
     * showDot derives them by adding count % 4 to VERSION_UPDATE_ONE_DOT.
     */
    public static final int VERSION_UPDATE = 1;
    public static final int VERSION_UPDATE_ONE_DOT = 0x02;
    public static final int VERSION_UPDATE_TWO_DOT = 0x03;
    public static final int VERSION_UPDATE_THR_DOT = 0x04;
    public static final int VERSION_UPDATE_NO_DOT = 0x05;
    public static final int VERSION_UPDATE_MAX_DOTNUM = 3;                 //检测更新中小点显示时的最大值.
    /**
     * Upper bound on dot frames: 50 frames at 200 ms each cap the animation at about ten seconds,
     * even if no VERSION_NORMAL message arrives earlier.
     */
    public static final int VERSION_UPDATE_MAX_TIMES = 50;
    public static final int VERSION_NORMAL = 0;                          //状态还原 activit刚打开 取当前apk的版本号显示
    public static final int UPDATE_LOCAL_NEW_APK = 10;                   //本地APK下载下来了,需要安装.

    public LinearLayout llRoot;
    public ImageView vBack;
    public TextView tvTitle;

    public RelativeLayout rlHeaderTop;
    protected LinearLayout mRlName;
    public LinearLayout mRlJifen;
    protected @Nullable
    PersonalInfoChangeManager receiver;
    /**
     * Replaced with a new instance on each successful update check that finds no download already
     * running; its checkUpdateContext result decides which toast is shown.
     */
    public UpdateApk mUpdateApk;
    /**
     * Grid adapter; onSetAdapter replaces it with a fresh instance on each call, and
     * onThemeChanged notifies it only when it is non-null.
     */
    public PersonalCenterGVAdapter adapter;

    /**
     * 头像, 签到   (未登录/登录)
     */
    protected ImageView mCiUserIcon, mIvSignIn;
    protected RelativeLayout mRlSignIn;

    //查看消息按钮
     public FrameLayout flPresenalMessage;

    /**
     * 昵称
     */
    protected TextView mTvNickName, mTvIntegralDes, mTvSignInDes, mTvLevel, mTvId,mTvCredit;

    protected ImageView mLvImg;

    public RelativeLayout rlUseHelp;
    public TextView tvUseHelpTitle;
    public RelativeLayout rlSystemSettings;
    public RelativeLayout rlSystemUpdate;
    public RelativeLayout rlSystemFeedback;
    public RelativeLayout rlSystemAbout;
    public RelativeLayout rlSystemContactUs;
    public TextView tvSystemSettings;
    public TextView tvSystemUpdate;
    public TextView tvSystemFeedback;
    public TextView tvSystemAbout;
    public TextView tvSystemContactUs;
    public TextView tvSystemUpdateVersion;
    public TextView tvPersonalMessage;

    protected GridView mGvRight;
    protected RelativeLayout mRlRight;

    /**
     * Label text of the last grid cell clicked; clickGridViewItem compares this field, not its
     * parameter, against the localized labels.
     */
    public String mTitle;
    public UpdateHandler mUPdateHandler;
    /**
     * Holds the fragment weakly so that queued messages or the dot thread do not keep it alive.
     * Every message is dropped once the fragment has been collected or is no longer added, because
     * each case touches views, resources or starts an activity.
     */
    public static class UpdateHandler extends WeakReferenceHandler<PersonalCenterFragment> {

        public UpdateHandler(PersonalCenterFragment reference) {
            super(reference);
        }

        @Override
        public void handleMessage(@Nullable Message msg) {
            PersonalCenterFragment reference = mWeakReferenceInstance.get();
            if(reference != null && msg != null){
                if(reference.isAdded()){
                    switch (msg.what) {
                        // The APK must already exist as update.apk in FileStorageManager's
                        // download directory when this message arrives; the file name is fixed
                        // here.
                        case UPDATE_LOCAL_NEW_APK: {
                            Intent localIntent = new Intent(Intent.ACTION_VIEW);
                            // Opens update.apk from the download directory through the app's
                            // FileProvider ("<package>.fileprovider"), with the package-archive
                            // MIME type so the system installer handles it.
                            localIntent.setDataAndType(FileProvider.getUriForFile(reference.mActivity,
                                    reference.mActivity.getPackageName() + ".fileprovider", new File(FileStorageManager
                                    .getDownloadDir(),
                                    "update.apk"))
                                    , "application/vnd.android.package-archive");
                            // NEW_TASK is needed because the intent may be started from a context
                            // outside an activity task; the grant lets the installer read the URI.
                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            reference.startActivity(localIntent);
                            break;
                        }
                        // Dot frames reset the text to the base string and then append, so dots
                        // never accumulate across frames, and the trailing spaces pad the two-dot
                        // and one-dot frames to a three-character tail. The bStop check makes a
                        // late frame a no-op once VERSION_NORMAL has restored the version text.
                        case VERSION_UPDATE_THR_DOT: {
                            if(!reference.bStop){
                                reference.tvSystemUpdateVersion.setText(R.string.about_check_update_statrt);
                                reference.tvSystemUpdateVersion.setText(reference.tvSystemUpdateVersion.getText() +"...");
                            }
                            break;
                        }
                        case VERSION_UPDATE_TWO_DOT: {
                            if(!reference.bStop){
                                reference.tvSystemUpdateVersion.setText(R.string.about_check_update_statrt);
                                reference.tvSystemUpdateVersion.setText(reference.tvSystemUpdateVersion.getText() + ".. ");
                            }
                            break;
                        }
                        case VERSION_UPDATE_ONE_DOT: {
                            if(!reference.bStop){
                                reference.tvSystemUpdateVersion.setText(R.string.about_check_update_statrt);
                                reference.tvSystemUpdateVersion.setText(reference.tvSystemUpdateVersion.getText() + ".  ");
                            }
                            break;
                        }
                        // Starts the animation. bStop is cleared first because the showDot loop
                        // exits at once while bStop is true.
                        case VERSION_UPDATE:{
                            reference.bStop = false;
                            reference.tvSystemUpdateVersion.setText(R.string.about_check_update_statrt);
                            reference.showDot();
                            break;
                        }
                        // Ends any animation by setting bStop, which both stops the dot thread's
                        // loop and turns pending dot frames into no-ops. It then shows the current
                        // version name; if the name cannot be read, the text is left as it was.
                        case VERSION_NORMAL:{
                            reference.bStop = true;
                            /*
                             当前版本号
                             */
                            PackageManager packageManager = reference.mActivity.getPackageManager();
                            String appVersionCode = reference.getAppVersionCode(packageManager);
                            if(!TextUtils.isEmpty(appVersionCode)){
                                reference.tvSystemUpdateVersion.setText(reference.getString(R.string.current_version_text) + appVersionCode);
                            }
                            break;
                        }
                        case VERSION_UPDATE_NO_DOT:{
                            if(!reference.bStop){
                                reference.tvSystemUpdateVersion.setText(R.string.about_check_update_statrt);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        }

    }

    /**
     * Dispatches every plain row click by view id. The header and name views share one handler,
     * and the help row only shows a network toast when there is no connection, without opening
     * anything.
     */
    public final OnSingleClickListener mSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View v) {
            int vId = v.getId();
            if (vId == R.id.rl_header_top || vId == R.id.rl_name) {
                rlLeftTopClick();
            } else if (vId == R.id.rl_sign_in) {      //签到
                rlSignInClick();
            } else if (vId == R.id.rl_system_about) {            //系统设置页面的点击监听
                aboutClick();
            } else if (vId == R.id.rl_system_settings) {
                llSettingsClick();
            } else if (vId == R.id.rl_system_feedback) {
                llFeedBackClick();
            } else if (vId == R.id.rl_system_update) {
                updateClick();
            } else if (vId == R.id.rl_contact_us) {
                ActivityBridge.getImpl().addFragment(new ContactUsFragment());
            }else if(vId == R.id.iv_system_back){
                if(getActivity() != null){
                    getActivity().onBackPressed();
                }
            }else if(vId == R.id.fl_presenal_message){
                rlMessageCenterClick();
            } else if(vId == R.id.rl_use_help){
                if (!NetUtils.isOpenNetWork(mContext)) {
                    CToast.show(net.fennora.sytaren.common.R.string.stander_network_avoid);
                    return;
                }
                ActivityBridge.getImpl().toEasyHelpFragment(0, mActivity.getString(R.string.user_help));
            }
        }
    };

    @NonNull
    @Override
    public String getSelfTag() {
        return TAG;
    }

    /**
     * Unregisters from PersonalInfoChangeManager to pair with onCreateView, and resets the
     * isRoomInfoCleared preference to a single space, the same value onBackPressed writes back.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PersonalInfoChangeManager.get().removeListener(this);
        SpUtil.put(mActivity, "isRoomInfoCleared", " ");

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered before the view exists, so onRefresh can arrive early. Only change types 11,
        // 12 and 13 check isAdded before redrawing.
        PersonalInfoChangeManager.get().addListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_system_center;
    }

    @Override
    public void assignViews(@NonNull View view) {
        llRoot = view.findViewById(R.id.ll_root);
        vBack = view.findViewById(R.id.iv_system_back);
        tvTitle =  view.findViewById(R.id.tv_title);

        flPresenalMessage = view.findViewById(R.id.fl_presenal_message);
        tvPersonalMessage = view.findViewById(R.id.tv_presenal_message);

        rlHeaderTop = view.findViewById(R.id.rl_header_top);
        mRlName = view.findViewById(R.id.rl_name);
        mCiUserIcon = view.findViewById(R.id.ci_user_icon);                               //用户头像
        mTvNickName = view.findViewById(R.id.tv_nick_name);                               //用户昵称
        mTvIntegralDes = view.findViewById(R.id.tv_integral_des);                         //积分描述
        mRlJifen = view.findViewById(R.id.rl_jifen);
        mRlSignIn = view.findViewById(R.id.rl_sign_in);                                   //签到
        mIvSignIn = view.findViewById(R.id.iv_sign_in);                                   //签没签
        mTvSignInDes = view.findViewById(R.id.tv_sign_in_des);
        mTvLevel = view.findViewById(R.id.tv_level);
        mLvImg = view.findViewById(R.id.level_img);
        mTvId = view.findViewById(R.id.tv_id);
        mTvCredit = view.findViewById(R.id.tv_sign_in_credit);

        mRlRight = (RelativeLayout) view.findViewById(R.id.rl_right);
        mGvRight = view.findViewById(R.id.gv_system);
        rlUseHelp =  view.findViewById(R.id.rl_use_help);
        tvUseHelpTitle =  view.findViewById(R.id.tv_use_help_title);


        rlSystemSettings =  view.findViewById(R.id.rl_system_settings);
        tvSystemSettings =  view.findViewById(R.id.tv_system_settings);

        rlSystemUpdate =  view.findViewById(R.id.rl_system_update);
        tvSystemUpdate =  view.findViewById(R.id.tv_system_update);
        tvSystemUpdateVersion =  view.findViewById(R.id.tv_system_update_version);

        rlSystemFeedback =  view.findViewById(R.id.rl_system_feedback);
        tvSystemFeedback =  view.findViewById(R.id.tv_system_feedback);

        rlSystemContactUs =  view.findViewById(R.id.rl_contact_us);
        tvSystemContactUs =  view.findViewById(R.id.tv_contact_us);

        rlSystemAbout =  view.findViewById(R.id.rl_system_about);
        tvSystemAbout =  view.findViewById(R.id.tv_system_about);

        // Header visibility depends on the login token, so it is set before initConfigView adjusts
        // rows for the build configuration.
        resetAvtorAndIntegral();
        // The handler must exist before any click on the update row, since the checkUpdate
        // callbacks post to it; VERSION_NORMAL here fills in the current version text.
        mUPdateHandler = new UpdateHandler(this);
        mUPdateHandler.sendEmptyMessage(VERSION_NORMAL);

        initConfigView();
    }

    /**
     * Applies build configuration flags. Non-standard configs (showSign() true) hide sign-in and
     * credits. One further flag hides the header and grid and retitles the page, and only the
     * standard config shows the contact row and message button. It ends with onLayoutChange
     * because hiding children here can leave the credits container empty.
     */
    public final void initConfigView(){
        if (showSign()) {
            showSign(false);
            showCredits(false);
        }

        if (Config.isFord()) {
            rlHeaderTop.setVisibility(View.GONE);
            mGvRight.setVisibility(View.GONE);
            tvTitle.setText(getString(R.string.setting));
        }

        if (Config.isStand()) {
            rlSystemContactUs.setVisibility(View.VISIBLE);
        } else {
            rlSystemContactUs.setVisibility(View.GONE);
            flPresenalMessage.setVisibility(View.GONE);
        }
        onLayoutChange();
    }

    /**
     * Detaches this fragment as the unread-count listener and tears down the shared helper,
     * pairing with loadMessageNotRead in doAction.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PersonalMessageCenterHelper messageCenterHelper = PersonalMessageCenterHelper.getInstance();
        messageCenterHelper.resetNumberListener();
        messageCenterHelper.onDestroy();
    }

    /**
     * Hides the credits container only when both the sign-in row and the integral text are GONE,
     * so an empty container leaves no gap. Call it after any change to either child's visibility.
     */
    public final void onLayoutChange() {
        if (mRlSignIn.getVisibility() == View.GONE && mTvIntegralDes.getVisibility() == View.GONE) {
            mRlJifen.setVisibility(View.GONE);
        } else {
            mRlJifen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the credit text and level only when asked to and a token exists; passing true while
     * logged out still hides them.
     */
    public final void showCredits(boolean isShow) {
        if (isShow && !TextUtils.isEmpty(Accounts.getToken(mActivity))) {
            mTvIntegralDes.setVisibility(View.VISIBLE);
            mTvLevel.setVisibility(View.VISIBLE);
        } else {
            mTvIntegralDes.setVisibility(View.GONE);
            mTvLevel.setVisibility(View.GONE);
        }

    }

    /**
     * As with showCredits, true has no effect without a token, and the row stays hidden.
     */
    public final void showSign(boolean isShow) {
        if (isShow && !TextUtils.isEmpty(Accounts.getToken(mActivity))) {
            mRlSignIn.setVisibility(View.VISIBLE);
        } else {
            mRlSignIn.setVisibility(View.GONE);
        }
    }

    /**
     * Sets header state from the login token. When logged in, the sign-in row, integral text and
     * level follow showSign(): they are hidden when it returns true and shown otherwise. The
     * nickname then takes the focus color and the avatar loads. When logged out, the Glide request
     * on the icon is cleared before the default background is set, so a late image cannot replace
     * it.
     */
    public final void resetAvtorAndIntegral() {
        if (!TextUtils.isEmpty(getToken())) {
            if (showSign()) {
                mRlSignIn.setVisibility(View.GONE);
                mTvIntegralDes.setVisibility(View.GONE);
                mTvLevel.setVisibility(View.GONE);
            } else {
                mRlSignIn.setVisibility(View.VISIBLE);
                mTvIntegralDes.setVisibility(View.VISIBLE);
                mTvLevel.setVisibility(View.VISIBLE);
            }
            mTvNickName.setTextColor(getResources().getColor(R.color.C_Text_Focus));
            setAvatar();
        } else {
            mTvNickName.setTextColor(getResources().getColor(R.color.C_Text_Main));
            mTvIntegralDes.setVisibility(View.GONE);
            mRlSignIn.setVisibility(View.GONE);
            Glide.with(mContext).clear(mCiUserIcon);
            mCiUserIcon.setBackgroundResource(R.drawable.unlog_default);
        }
    }

    /**
     * Returns true for every configuration other than the standard one; callers hide the sign-in
     * and credits views when it is true.
     */
    public final boolean showSign() {
        return !Config.isStand();
    }

    /*
     获取当前apk的版本信息...versionName
    */
    public final String getAppVersionCode(@NonNull PackageManager packageManager){
        try {
            PackageInfo info = packageManager.getPackageInfo(mActivity.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            L.e(TAG, e);
        }
        return null;
    }

    /**
     * Wires every row and the grid to the shared listeners, then requests the server's user info
     * so the sign icon matches the server state.
     */
    @Override
    public void registListener() {
        vBack.setOnClickListener(mSingleClickListener);
        flPresenalMessage.setOnClickListener(mSingleClickListener);
        rlHeaderTop.setOnClickListener(mSingleClickListener);
        mRlSignIn.setOnClickListener(mSingleClickListener);
        mRlName.setOnClickListener(mSingleClickListener);
        mGvRight.setOnItemClickListener(itemSingleClickListener);
        rlUseHelp.setOnClickListener(mSingleClickListener);
        rlSystemSettings.setOnClickListener(mSingleClickListener);
        rlSystemUpdate.setOnClickListener(mSingleClickListener);
        rlSystemFeedback.setOnClickListener(mSingleClickListener);
        rlSystemContactUs.setOnClickListener(mSingleClickListener);
        rlSystemAbout.setOnClickListener(mSingleClickListener);
        getServerSignStatus();
    }

    /**
     * Only sends the request when SpUtil reports a login, so a logged-out user keeps whatever sign
     * icon was last drawn.
     */
    public void getServerSignStatus() {
        if (SpUtil.isOnLogin(getContext())) {
            HttpApiBase<UserInfoRequest, UserInfoResponse> api = new UserInfo();
            UserInfoRequest requestBody = new UserInfoRequest();
            api.setBody(requestBody);
            api.setOnJsonHttpResponseListener(new BaseJsonHttpResponseListener<UserInfoResponse>() {
                @Override
                public void onSuccess(@Nullable UserInfoResponse userInfoResponse, String json) {
                    // UI work is moved to the main thread, and setIsSign runs even when the
                    // response is null, redrawing from the stored flag. The distance is parsed
                    // before the sign flag is saved. A value such as "1234" sets the shared static
                    // distance to 1234, while "12.5" throws NumberFormatException, which also
                    // skips storing the sign flag.
                    CBThreadPoolExecutor.runOnMainThread(() -> {
                        if (userInfoResponse != null) {
                            try {
                                String total_distance = userInfoResponse.getUser_info().getTotal_distance();
                                if (null != total_distance && total_distance.length() > 0) {
                                    FootMarkUiHelper.totalNavigationDistance = Integer.parseInt(total_distance);
                                }
                                SpUtil.put(mActivity, "sign", userInfoResponse.getSign_in());
                            } catch (NumberFormatException e) {
                                L.e(TAG, e);
                            }

                        }
                        setIsSign();
                    });
                }

                @Override
                public void onFailure(Throwable throwable, String jsonString) {
                    super.onFailure(throwable, jsonString);
                }
            });
            api.post();
        }
    }

    /**
     * May be called from any thread because the update is posted to the badge view. Counts of zero
     * or less hide the badge; any other count is shown as is, so 5 shows "5" with no upper cap.
     */
    public void setNotRead(final int number) {
        if (null == tvPersonalMessage || !isAdded()) {
            return;
        }
        tvPersonalMessage.post(()->{
            if (number <= 0) {
                tvPersonalMessage.setVisibility(View.GONE);
            } else {
                tvPersonalMessage.setVisibility(View.VISIBLE);
                tvPersonalMessage.setText(number + "");
            }
        });
    }

    /**
     * Resets isRoomInfoCleared when it holds roomListDestroyed and notifies the shade callback if
     * it is still alive. It returns false in every case.
     */
    @Override
    public boolean onBackPressed() {
        if ("roomListDestroyed".equals(SpUtil.getString(mActivity, "isRoomInfoCleared", " "))) {
            SpUtil.put(mActivity, "isRoomInfoCleared", " ");
        }
        PersonalShadeActionCallback callback = getShadeActionCallback();
        if (callback != null) {
            callback.onBack();
        }
        return false;
    }

    @Override
    public void doAction() {

        isLogin();
        initWidget();
        onSetAdapter();
        loadMessageNotRead();
    }

    /**
     * Has a side effect: each call with an empty token runs
     * ToastHttpCodeMessage.clearUserInfo(false), so using it only to test login state still clears
     * user info.
     */
    public boolean isLogin() {
        if (TextUtils.isEmpty(getToken())) {
            ToastHttpCodeMessage.clearUserInfo(false);
            return false;
        }
        return true;
    }

    /**
     * Shows the logged-out image when there is no token, and a generic user image when logged in
     * without a stored avatar URL. Otherwise it loads the URL into a round target sized from the
     * x150 dimension, falling back to the logged-out image on error. The load is bound to the
     * application context, not to this fragment. In every case, the home callback, if one is
     * registered, is told to refresh its icon.
     */
    public void setAvatar() {
        String avatar = SpUtil.getString(mFragmentActivity, "avatar", "");
        if (TextUtils.isEmpty(getToken())) {
            mCiUserIcon.setImageResource(R.drawable.unlog_default);
        } else if (TextUtils.isEmpty(avatar)) {
            mCiUserIcon.setImageResource(R.drawable.general_icon_im_user_circle);
        } else {
            Glide.with(mActivity.getApplicationContext()).asBitmap()
                    .load(avatar)
                    .apply(new RequestOptions()
                            .error(R.drawable.unlog_default)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    )
                    .into(new GlideRoundImageViewTarget(mCiUserIcon, (int) mActivity.getResources().getDimension(R.dimen.x150), R.drawable.unlog_default));
        }

        IKTHomeCallBackmanager.IKTHOmeCallBack ikthOmeCallBack = IKTHomeCallBackmanager.Companion.getInstance().getIkthOmeCallBack();
        if(ikthOmeCallBack != null){
            ikthOmeCallBack.refreshHomeUserIcon();
        }
    }
     /**
      * Uses the login prompt text when logged out. When logged in but the stored name still equals
      * that prompt, it builds a name from a fixed prefix plus the user id and saves it, so later
      * reads skip this step. A name whose getTextLength exceeds 14 is cut with subStringChineseLen
      * at 7 and gets three trailing dots.
      */
     public void setNickName() {
          String nickName = SpUtil.getString(mFragmentActivity, "nick_name", mStringBean.system_user_login_text_login);

         if (TextUtils.isEmpty(Accounts.getToken(mContext))) {
             nickName = mStringBean.system_user_login_text_login;
         } else if (mStringBean.system_user_login_text_login.equals(nickName)) {
             nickName = "车友" + Accounts.getUserId(mFragmentActivity);
             SpUtil.put(mActivity, "nick_name", nickName);
         }

         if (StringUtils.getTextLength(nickName) > 14) {
             nickName = StringUtils.subStringChineseLen(nickName, 7) + "...";
         }
         mTvNickName.setText(nickName);
     }

    /**
     * An empty level makes the text and icon INVISIBLE, which keeps their space. A non-standard
     * config hides them with GONE. Otherwise a level of "3" is shown as "LV 3".
     */
    public final void setLevel() {
        String level = SpUtil.getString(mFragmentActivity, "level", "");

         if (TextUtils.isEmpty(level)) {
             mTvLevel.setVisibility(View.INVISIBLE);
             mLvImg.setVisibility(View.INVISIBLE);
         }else if (showSign()){
             mTvLevel.setVisibility(View.GONE);
             mLvImg.setVisibility(View.GONE);
         }else {
             mTvLevel.setVisibility(View.VISIBLE);
             mLvImg.setVisibility(View.VISIBLE);
             mTvLevel.setText("LV " + level);
         }
     }
     /**
      * Shows the user id in parentheses, for example "(1024)", only when SpUtil reports a login
      * and the id is non-empty; otherwise INVISIBLE keeps the layout width.
      */
     public void setId() {
         String name;
         if (SpUtil.isOnLogin(mFragmentActivity)) {
             name = Accounts.getUserId(mFragmentActivity);
         } else {
             name = "";
         }
         if (TextUtils.isEmpty(name)) {
             mTvId.setVisibility(View.INVISIBLE);
         } else {
             mTvId.setVisibility(View.VISIBLE);
             mTvId.setText("(" + name + ")");
         }
     }
     /**
      * A missing sign flag defaults to "0". The overload treats only exactly "0" as unsigned; any
      * other value, including null, shows the signed icon.
      */
     public void setIsSign() {
         String isSign = SpUtil.getString(mFragmentActivity, "sign", "0");
         setIsSign(isSign);
     }

    public void setIsSign(String sign) {
        if ("0".equals(sign)) {
            mIvSignIn.setImageResource(R.drawable.sign);
        } else {
            mIvSignIn.setImageResource(R.drawable.signed);
        }
    }

     /**
      * Guards on isAdded because getString needs an attached fragment; a missing integral value is
      * shown as "0".
      */
     public void setIntegral() {
         if (isAdded() && null != mTvIntegralDes ) {
             String integral = SpUtil.getString(mFragmentActivity, "integral", "0");
             mTvIntegralDes.setText(getString(R.string.system_user_login_text_integration) + ": " + integral);
         }
     }
     /**
      * Redraws every header field from preferences. It returns early when detached because the
      * setters use resources and the activity.
      */
     public void initWidget() {
         if (!isAdded()) {
             return;
         }
         isLogin();
         setAvatar();
         setNickName();
         setLevel();
         setIsSign();
         setIntegral();
         setId();
     }
     /**
      * Opens profile details when logged in. Otherwise it records in WhichFragmentFrom that login
      * started from this header, then opens the login fragment.
      */
     public void rlLeftTopClick() {
         if (mFragmentActivity != null) {
             if (isLogin()) {
                 ActivityBridge.getImpl().addFragment(PersonalDetailsFragment.newInstance());
             } else {
                 SpUtil.put(mFragmentActivity, "WhichFragmentFrom", TAG + "-clickLogin");
                 ActivityBridge.getImpl().addFragment(new LoginFragment());
             }
         }
     }

    /**
     * A stored flag of "1" means the user has already signed in, so only a toast is shown and no
     * request is sent.
     */
    public void rlSignInClick() {
        if ("1".equals(SpUtil.getString(mFragmentActivity, "sign", "0"))) {
            CToast.show(R.string.sign_finished);
            return;
        }
        HttpApiBase<SignInRequest, SignInResponse> api = new SignIn();
        SignInRequest api_signRequest = new SignInRequest();
        api_signRequest.setActions("signIn");
        api.setBody(api_signRequest);
        api.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<SignInResponse>() {
            @Override
            public void onSuccess(@NonNull SignInResponse signInResponse, String json) {
                // On success the flag becomes "1", and credits, experience and level are copied
                // from the response's after-reward values. initWidget then redraws the whole
                // header from preferences.
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    if (signInResponse != null) {
                        SpUtil.put(mActivity, "sign", "1");
                        AfterEntity userRewardInfo = signInResponse.getUser_reward_info().getAfter();
                        SpUtil.put(mActivity, "integral", userRewardInfo.getCredits());
                        SpUtil.put(mActivity, "after_experience", userRewardInfo.getExperience());
                        SpUtil.put(mActivity, "level", userRewardInfo.getLevel());

                    }
                    initWidget();
                });
            }

            @Override
            public void onFailure(Throwable throwable, String json) {
                L.e(TAG, "sign in onFailure:" + throwable + json);
                // On failure a network toast appears and the icon is redrawn from the stored flag,
                // which still reads as unsigned.
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    if (isAdded()) {
                        CToast.show(R.string.stander_network_avoid);
                        setIsSign();
                    }
                });
            }
        });
        api.post();

    }

    /**
     * Uses the store app's URI scheme when its package is installed, otherwise a web address. Any
     * exception from startActivity, such as no app able to handle the URI, is only logged.
     */
    public void toShop() {

         Intent intent = new Intent();
         intent.setAction(Intent.ACTION_VIEW);
        //判断是否安装了淘宝客户端，如果有客户端，就直接打开淘宝无非跳转网页
         Uri uriTaobao;
         if (BaseActivity.checkPackage(mActivity, "com.taobao.taobao")){
             uriTaobao = Uri.parse("taobao://carshop.example/");
         }else{
        //没有安装淘宝Android版获取电脑用的淘宝地址
             uriTaobao = Uri.parse("http://carshop.example/");
         }
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         intent.setData(uriTaobao);
         try {
            mActivity.startActivity(intent);
         } catch (Throwable e) {
            L.e(TAG, e);
         }
     }
     public void llFootPrintClick() {
        ActivityBridge.getImpl().addFragment(new UserFootMarkFragment());
     }
     public void llRankingPrintClick() {
        ActivityBridge.getImpl().addFragment(new UserRankingFragment());
     }
     public void llOfflineMapClick() {
        ActivityBridge.getImpl().addFragment(OfflineMapFragment.newInstance());
     }

     /**
      * Returns true after a toast when there is no network, so callers can return early; false
      * means proceed.
      */
     public final boolean ClickWhenNoWork() {
         if (!NetUtils.isOpenNetWork(mActivity)) {
             CToast.show(R.string.stander_network_avoid);
             return true;
         }
        return false;
     }
     public void llTPMSScanClick() {
    }

     public void llCarLinkClick() {
        //空的
     }

     public void llFeedBackClick() {
        ActivityBridge.getImpl().addFragment(FeedBack.newInstance());
     }

     public void llSettingsClick() {
        ActivityBridge.getImpl().addFragment(new SettingsNewFragment());
     }

     public void llBuyHardwareClick() {
         if (ClickWhenNoWork()) {
             return;
         }
        ActivityBridge.getImpl().addFragment(new WrcBuyFragment());
     }

     public void llScanHardwareCLick() {
        ActivityBridge.getImpl().addFragment(new WrcMainFragment());
     }

     /**
      * Cells whose adapter item is empty are ignored. Otherwise the displayed label text, not the
      * position, picks the action.
      */
     public OnItemSingleClickListener itemSingleClickListener = new OnItemSingleClickListener() {
         @Override
         public void onItemSingleClick(AdapterView<?> parent, @NonNull View view, int position, long id) {
            if (TextUtils.isEmpty(adapter.getItem(position))) {
                return;
            }
            TextView textView = (TextView) view.findViewById(R.id.tv_item_name);
            mTitle = textView.getText().toString();
            clickGridViewItem(mTitle);
         }
     };

     /**
      * Matches mTitle against localized label strings, so grid labels and mStringBean must stay in
      * sync; the last two comparisons ignore case. A label with no match does nothing.
      */
     public void clickGridViewItem(String title) {
         if (mTitle.equals(mStringBean.taobao_shop)) {
             toShop();
         } else if (mTitle.equals(mStringBean.my_foot_mark)) {
             llFootPrintClick();
         } else if (mTitle.equals(mStringBean.milestone_ranking)) {
             llRankingPrintClick();
         } else if (mTitle.equals(mStringBean.off_map)) {
             llOfflineMapClick();
         }
         else if (mTitle.equals(mStringBean.car_conn)) {
             llCarLinkClick();
         } else if (mTitle.equals(mStringBean.suggestion_feedback)) {
             llFeedBackClick();
         } else if (mTitle.equals(mStringBean.settings)) {
             llSettingsClick();
         } else if (mTitle.equals(mStringBean.system_buy_hardware)) {
             llBuyHardwareClick();
         } else if (mTitle.equals(mStringBean.system_scan_hardware)) {
             llScanHardwareCLick();
         } else if (mTitle.equalsIgnoreCase(mStringBean.tpms)) {
             llTPMSScanClick();
         } else if (mTitle.equalsIgnoreCase(mStringBean.system_vip)) {
             // A logged-out user gets a login fragment whose onLogin callback goes straight on to
             // toVipWeb, and the origin is recorded in WhichFragmentFrom.
             if (SpUtil.isOnLogin(getContext())) {
                 toVipWeb();
             } else {
                 BaseActivity fragmentActivity = mFragmentActivity;
                 if (fragmentActivity == null) {
                     L.e(TAG, "click toVipWeb mFragmentActivity null");
                     return;
                 }

                 SpUtil.put(fragmentActivity, "WhichFragmentFrom", TAG + "-clickVip");

                 LoginFragment loginFragment = new LoginFragment();

                 loginFragment.setOnLoginCallback(new LoginFragment.OnLoginCallback() {
                     @Override
                     public void onLogin() {
                         toVipWeb();
                     }

                     @Override
                     public void loginResult(boolean isLogin) {
                     }

                 });
                 ActivityBridge.getImpl().addFragment(loginFragment);
                 CToast.show(R.string.vip_login_first);
             }
         }
     }

     /**
      * Has two purchase paths. When TrueMirrorPayManager offers its VIP, an H5 pay fragment opens
      * with a random screen-mirror url and the pay hardware id; nothing opens if that id is empty.
      * Otherwise the charge manager's ConnectPro, when set, starts a purchase with the saved uuid.
      */
     public final void toVipWeb() {
         BaseActivity fragmentActivity = mFragmentActivity;
         if (fragmentActivity == null) {
             L.e(TAG, "toVipWeb mFragmentActivity null");
             return;
         }

         if (!NetUtils.isOpenNetWork(fragmentActivity)) {
             CToast.show(getContext().getString(R.string.stander_network_avoid));
             return;
         }

         if (TrueMirrorPayManager.get().showTrueMirrorVip()) {
             String payHardwareId = TrueMirrorPayManager.get().getPayHardwareId();
             if (null != payHardwareId && payHardwareId.length() > 0) {
                 Bundle bundle = new Bundle();
                 bundle.putString("url", H5Constant.getRandomScreenMirrorUrl());
                 bundle.putString("mUid", payHardwareId);
                 ActivityBridge.getImpl().addFragment(new H5PersonalPayFragment(), bundle);
             } else {
                 L.e(TAG, "payHardwareId null");
             }
         } else {
             ConnectPro connectPro = CustomChargeManger.getInstance().getConnectPro();
             if (null != connectPro) {
                 connectPro.onPurchase(getContext(), 2, 1, BasePro.getSaveUUid());
             }
         }
     }

     public void aboutClick() {
         AboutFragment aboutFragment = new AboutFragment();
         ActivityBridge.getImpl().addFragment(aboutFragment);
     }

     /**
      * Checks for updates only when GeneralUtil reports a network connection.
      */
     public void updateClick() {
         if (GeneralUtil.isNetworkConnectToast(mContext)) {
             checkUpdate();
         }
     }

    /**
     * Opens the message center and calls updateVisiblity on the shared helper.
     */
    public void rlMessageCenterClick(){
        ActivityBridge.getImpl().addFragment(new PersonalMessageCenterFragment());
        PersonalMessageCenterHelper.getInstance().updateVisiblity();
    }

    /**
     * markType selects the redraw. Types 11 and 12 redraw everything, 0 the avatar, 1 the
     * nickname, 9 the level, 10 the integral, and 14 the sign icon plus integral. Type 13 first
     * clears the message helper, then redraws everything, and other values do nothing. Work runs
     * on the UI thread, nothing happens when mActivity is null, and false is returned in every
     * case.
     */
    @Override
    public boolean onRefresh(final int markType) {
        if (mActivity != null) {
            mActivity.runOnUiThread(() -> {
                switch (markType) {
                    case 11:
                    case 12:
                    {
                        if (mActivity != null && isAdded()) {
                            resetAvtorAndIntegral();
                            initWidget();
                            onSetAdapter();
                            onLayoutChange();
                        }
                        break;
                    }
                    case 0: {
                        setAvatar();
                        break;
                    }
                    case 1:{
                        setNickName();
                        break;
                    }
                    case 10: {
                        setIntegral();
                        break;
                    }
                    case 9: {
                        setLevel();
                        break;
                    }
                    case 14: {
                        setIsSign();
                        setIntegral();
                        break;
                    }
                    case 13: {
                        PersonalMessageCenterHelper.getInstance().onClear();
                        if (mActivity != null && isAdded()) {
                            resetAvtorAndIntegral();
                            initWidget();
                            onSetAdapter();
                            onLayoutChange();
                        }
                    }
                    default:
                        break;
                }
            });
        }
        return false;
    }

    /**
     * Posts a CheckUpdate request. Its UI work is moved onto the UI thread, and each path that
     * reaches the UI sends VERSION_NORMAL to stop the dots and restore the version text.
     */
    private void checkUpdate() {
        HttpApiBase<Object, CheckUpdateResponse> api = new CheckUpdate();
        api.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener() {
            @Override
            public void onSuccess(@NonNull Object checkResponse, String json) {
                L.e(TAG, "onSuccess:" +  checkResponse.toString());
                //如果成功.then检测是否已在下载.
                if(isAdded() && UpdateApk.isDownloading()){
                    mActivity.runOnUiThread(()->{
                        CToast.show(R.string.about_loading);
                        mUPdateHandler.sendEmptyMessage(VERSION_NORMAL);
                    });
                } else {
                    if(mActivity != null){
                        mUpdateApk = new UpdateApk(mActivity);
                        // checkUpdateContext runs before the switch to the UI thread. A true
                        // result means an update exists, and the start-download toast appears only
                        // if a download is running by then.
                        final boolean hasUpdate = mUpdateApk.checkUpdateContext((CheckUpdateResponse)checkResponse, true);
                        mActivity.runOnUiThread(() -> {
                            if(isAdded()){
                                if (hasUpdate){
                                    if(UpdateApk.isDownloading()){
                                        CToast.show(R.string.about_start_downlaod_newAPk);
                                    }
                                }
                                else {
                                    CToast.show(R.string.about_already_update);
                                }
                                mUPdateHandler.sendEmptyMessage(VERSION_NORMAL);
                            }
                        });
                    }
                }
            }
            @Override
            public void onFailure(Throwable throwable, String json) {
                L.e(TAG, "onFailure:"+ "throwable:" + throwable + json);
                if(isAdded()){
                    mActivity.runOnUiThread(() -> {
                        mUPdateHandler.sendEmptyMessage(VERSION_NORMAL);
                        CToast.show(R.string.about_failure_check_update);
                    });
                }
            }
        });
        api.post();
    }

     /**
      * Shared between the handler on the main thread and the showDot thread: it is false while the
      * dots animate, and VERSION_NORMAL sets it to true to end them.
      */
     public boolean bStop = false;
     /**
      * Animates on its own thread, posting a frame every 200 ms until bStop is set or 50 frames
      * pass, then posting VERSION_NORMAL. For example, counts 0 to 3 post codes 2, 3, 4 and 5, and
      * count 4 wraps back to 2.
      */
     public void showDot(){
        new Thread(() -> {
            int count = 0;
            while(count < VERSION_UPDATE_MAX_TIMES && !bStop){
                // cycles through the one, two, three and no dot states
                mUPdateHandler.sendEmptyMessage(VERSION_UPDATE_ONE_DOT + (count % 4));
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
                count++;
            }
            mUPdateHandler.sendEmptyMessage(VERSION_NORMAL);
        },"showDot").start();
     }

    /**
     * 初始化数据
     */
     public void onSetAdapter() {
        // Each call replaces the adapter with a new instance; the four-column count is set here in
        // code.
        adapter = new PersonalCenterGVAdapter(mFragmentActivity);
        mGvRight.setAdapter(adapter);
        mGvRight.setNumColumns(4);
    }


    /**
     * Reads the token through the application instance, so it does not depend on this fragment
     * being attached.
     */
    @NonNull
    public String getToken() {
        String token = Accounts.getToken(MainApplication.getInstance());
        return token;
    }

    /**
     * Registers this fragment as the helper's count listener before loading, so the result reaches
     * updateMessageNum and then setNotRead.
     */
    public void loadMessageNotRead(){
        PersonalMessageCenterHelper messageCenterHelper = PersonalMessageCenterHelper.getInstance();
        messageCenterHelper.setNumListener(this);
        messageCenterHelper.onLoadNotRead();
    }

    @Override
    public void updateMessageNum(int number) {
        setNotRead(number);
    }

    /**
     * Held weakly so this fragment does not keep the callback alive. The raw type is why
     * getShadeActionCallback casts.
     */
    public WeakReference mShadeActionReference;

    /**
     * Passing null stores a reference to null, and getShadeActionCallback then returns null.
     */
    public void setShadeAction(@Nullable PersonalShadeActionCallback callback) {
        mShadeActionReference = new WeakReference<PersonalShadeActionCallback>(callback);
    }


    private PersonalShadeActionCallback getShadeActionCallback() {
        if (mShadeActionReference != null) {
            return (PersonalShadeActionCallback) mShadeActionReference.get();
        }
        return null;
    }

    /**
     * Reapplies theme colors and backgrounds to the root, every fixed row and title, and the back
     * icon. It then notifies the adapter so the grid cells rebind. It uses the view fields
     * directly, so assignViews must have run first.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        llRoot.setBackgroundColor(theme.color(R.color.C_Main_BG));
        rlUseHelp.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item));
        rlHeaderTop.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item));
        rlSystemSettings.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item));
        rlSystemUpdate.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item));
        rlSystemFeedback.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item));
        rlSystemContactUs.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item));
        rlSystemAbout.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item));
        vBack.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
        tvTitle.setTextColor(theme.color(R.color.C_Text_Main));
        tvUseHelpTitle.setTextColor(theme.color(R.color.C_Text_Main));
        tvSystemSettings.setTextColor(theme.color(R.color.C_Text_Main));
        tvSystemUpdate.setTextColor(theme.color(R.color.C_Text_Main));
        tvSystemFeedback.setTextColor(theme.color(R.color.C_Text_Main));
        tvSystemAbout.setTextColor(theme.color(R.color.C_Text_Main));
        tvSystemContactUs.setTextColor(theme.color(R.color.C_Text_Main));
        tvSystemUpdateVersion.setTextColor(theme.color(R.color.C_Text_Scend));
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
}
