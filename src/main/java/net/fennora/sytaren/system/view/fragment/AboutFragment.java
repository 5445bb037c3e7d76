package net.fennora.sytaren.system.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Calendar;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.UpdateApk;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.CheckUpdate;
import net.fennora.sytaren.common.httpapi.response.CheckUpdateResponse;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.view.CommonTitleView;
import net.fennora.sytaren.common.view.NormalWebviewFragment;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.system.EcDebugActivity;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.fragment.personal.FeedBack;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.L;

public final class AboutFragment extends BaseFragment implements CommonTitleView.OnTitleClickListener {

    public CommonTitleView mCtvTitle;
    public TextView mTvVersion;
    public TextView mStatement;
    public TextView mTvPrivacy;
    public TextView mTvPolicy;
    public UpdateApk mUpdateApk;
    public RelativeLayout mRlVersion;

    public static final String OPEN_WEBPAGE_TYPE = "open_webpage_type";
    public static final int TYPE_OFFICAL_SITE = 0;
    public static final int TYPE_OFFICAL_COMMUNITY = 1;
    public ImageView mApplogo;
    public TextView mCopyRight;
    public LinearLayout llRoot;
    public TextView tvAppname;
    public RelativeLayout rlSystemUpdate;
    public TextView tvSystemUpdateVersion;
    protected RelativeLayout mFeedback;

    @Override
    @NonNull
    public String getSelfTag() {
        return "AboutFragment";
    }

    /**
     * The order matters: initView binds every field that initPageTitle, init and setListener use,
     * so running any of them first would hit null views.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_about, container, false);
        initView(view);
        initPageTitle();
        init(view);
        setListener();
        return view;
    }

    private void initView(View view) {
        llRoot = (LinearLayout) view.findViewById(R.id.ll_root);
        tvAppname = (TextView) view.findViewById(R.id.tv_appname);
        mCtvTitle = (CommonTitleView) view.findViewById(R.id.ctv_title);

        mTvVersion = (TextView) view.findViewById(R.id.tv_version);
        mRlVersion = (RelativeLayout) view.findViewById(R.id.rl_version);
        mStatement = (TextView) view.findViewById(R.id.tv_about_statement);
        mTvPrivacy = (TextView) view.findViewById(R.id.tv_about_privacy);
        mTvPolicy = (TextView) view.findViewById(R.id.tv_about_policy);
        mApplogo = (ImageView) view.findViewById(R.id.iv_applogo);
        mCopyRight = (TextView) view.findViewById(R.id.tv_copyright);
        rlSystemUpdate = (RelativeLayout) view.findViewById(R.id.rl_system_update);
        mFeedback = view.findViewById(R.id.rl_system_feedback);

        tvSystemUpdateVersion = (TextView) view.findViewById(R.id.tv_system_update_version);
        final String carCopyRight = mActivity.getString(R.string.setting_about_copyright);

        String tempCopyRight = carCopyRight.replace("year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        mCopyRight.setText(tempCopyRight);
        // findViewById returns null when the layout has no such id, hence the null check. The
        // feedback row is hidden in the isMotorGy configuration.
        if (mFeedback != null && Config.isMotorGy()) {
            mFeedback.setVisibility(View.GONE);
        }
    }

    /**
     * Forces both the version row and its direct parent visible. The parent must be a View for the
     * cast to succeed.
     */
    public final void setAboutState(View view) {
        View layout = (View) mRlVersion.getParent();
        layout.setVisibility(View.VISIBLE);
        mRlVersion.setVisibility(View.VISIBLE);
    }

    private void initPageTitle() {
        mCtvTitle.setIvBackBackground(R.drawable.common_back_selector);
        mCtvTitle.setCancelVisible(false);
        mCtvTitle.setTitleStyle(R.string.about, R.color.white, R.dimen.x60);
    }

    /**
     * Version text, tap handlers and the update version are set only while the fragment is
     * attached to an activity, but setAboutState runs in either case.
     */
    public final void init(View view) {
        if (isAdded() && getActivity() != null) {
            mTvVersion.setText(AppUtil.getAboutVersionInfo(getContext()));
            // The link movement method lets links inside the version text respond to taps.
            // MyLinkMovementMethod passes any other tap on to the parent row.
            mTvVersion.setMovementMethod(new MyLinkMovementMethod());
            // Repeated taps on the version within 3 seconds open the debug page
            mTvVersion.setOnClickListener(new OnSingleClickListener(0) {
                // A sliding window of the last ten tap times, oldest first. Each tap shifts the
                // array left by one and stores the new time at index 9.
                public long[] mHints = new long[10];
                @Override
                public void onSingleClick(View view) {
                    System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
                    mHints[mHints.length -1] = SystemClock.uptimeMillis();
                    // Index 5 holds the time of the fifth-latest tap, so this fires when five taps
                    // (indexes 5 to 9) fall within 3000 ms. For example, taps at 0, 500, 1000,
                    // 1500 and 2000 ms give a gap of 2000, so it fires. Clearing the array means
                    // the next trigger needs five fresh taps, because zero entries count as taps
                    // at boot time.
                    if ((SystemClock.uptimeMillis() - mHints[mHints.length - 5]) <= 3000) {
                        mHints = new long[10];
                        EcDebugActivity.startSelfByBroadcast();
                    }
                }
            });
            if(Config.isNeutral() || Config.isStand()){
                // Repeated taps on the logo within 3 seconds open the activation page
                mApplogo.setOnClickListener(new OnSingleClickListener(0){
                    public long[] mHints = new long[10];
                    @Override
                    public void onSingleClick(View view) {
                        System.arraycopy(mHints, 1 ,mHints, 0, mHints.length-1);
                        mHints[mHints.length -1] = SystemClock.uptimeMillis();
                        // Uses the same window as the version taps, but index 3 is the
                        // seventh-latest tap, so seven taps within 3000 ms are needed here.
                        if ((SystemClock.uptimeMillis() - mHints[3]) <= 3000){
                            mHints = new long[10];
                            ActivityBridge.getImpl().addFragment(new FennoraActiveFragment());
                        }
                    }
                });
            }
            // Shows the app's version name in the system update row, only when that row's text
            // view exists in the layout.
            if (tvSystemUpdateVersion != null) {
                tvSystemUpdateVersion.setText(AppUtil.getAppVersionName());
            }
        }

        // Runs even when the fragment is not attached, so the version row is always made visible.
        setAboutState(view);
    }

    /**
     * Runs the normal link handling first. Only when that does not consume a finger-up does it
     * call performClick on the parent ViewGroup, so a tap on plain text in the version line acts
     * as a tap on its row. Touches that were already handled, and all other actions, return the
     * original result.
     */
    public class MyLinkMovementMethod extends LinkMovementMethod {
        @Override
        public boolean onTouchEvent(@NonNull TextView widget, Spannable buffer, @NonNull MotionEvent event) {
            boolean result = super.onTouchEvent(widget, buffer, event);
            if (!result && event.getAction() == MotionEvent.ACTION_UP) {
                ViewParent textviewParentView = widget.getParent();
                if (textviewParentView instanceof ViewGroup) {
                    return ((ViewGroup) textviewParentView).performClick();
                }
            }
            return result;
        }
    }

    private void setListener() {
        mCtvTitle.setOnTitleClickListener(this);
        mStatement.setOnClickListener(mSingleClickListener);
        mTvPrivacy.setOnClickListener(mSingleClickListener);
        mTvPolicy.setOnClickListener(mSingleClickListener);
        // The update and feedback rows may be absent from the layout, so each listener is attached
        // only when its view was found.
        if (rlSystemUpdate != null) {
            rlSystemUpdate.setOnClickListener(mSingleClickListener);
        }
        if (mFeedback != null) {
            mFeedback.setOnClickListener(mSingleClickListener);
        }
    }

    @Override
    public void onClickTitleBack() {
        // The back arrow uses the activity's back handling. getActivity can be null once the
        // fragment is detached, so it is checked first.
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onClickTitleCancel() {
    }

    @Override
    public void onClickTitleDone(boolean isDone) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Dispatches by view id. Ids that are not listed fall through with no effect.
     */
    public OnSingleClickListener mSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View v) {
            if (v.getId() == R.id.tv_about_privacy) {
                NormalWebviewFragment normalWebviewFragment = new NormalWebviewFragment();
                Bundle bundle = new Bundle();
                // The title argument is left out in the moto, easy-ride and GY configurations,
                // while the url is always set. The same bundle is both set as the fragment's
                // arguments and passed to addFragment.
                if (!(Config.isMotoOrEasyRide() || Config.isMotorGy())){
                    bundle.putString("title", mActivity.getString(R.string.user_privacy_policy2));
                }
                bundle.putString("url", KeyConfig.get().getUserPrivacyPolicy());
                normalWebviewFragment.setArguments(bundle);
                ActivityBridge.getImpl().addFragment(normalWebviewFragment, bundle);
            } else if (v.getId() == R.id.tv_about_policy) {
                NormalWebviewFragment normalWebviewFragment = new NormalWebviewFragment();
                Bundle bundle = new Bundle();
                // Same title rule as the privacy page, applied to the user agreement page.
                if (!(Config.isMotoOrEasyRide() || Config.isMotorGy()))
                    bundle.putString("title", mActivity.getString(R.string.user_agreement2));
                bundle.putString("url", KeyConfig.get().getUserAgreement());
                normalWebviewFragment.setArguments(bundle);
                ActivityBridge.getImpl().addFragment(normalWebviewFragment, bundle);
            } else if (v.getId() == R.id.tv_about_statement) {
                Bundle bundle = new Bundle();
                bundle.putInt("style", 2);
                ActivityBridge.getImpl().toStatePageFragment(bundle);
            } else if (v.getId() == R.id.rl_system_update) {
                checkUpdate();
            }else if (v.getId() == R.id.rl_system_feedback) {
                ActivityBridge.getImpl().addFragment(FeedBack.newInstance());
            }
        }
    };

    private void checkUpdate() {
        // Returns before any dialog or request when isNetworkConnectToast reports no connection.
        // Otherwise the loading dialog shown next is dismissed in both onSuccess and onFailure,
        // and the listener is attached before post() sends the request.
        if (!GeneralUtil.isNetworkConnectToast(mActivity)) return;
        SytarenDialogUtil.show();
        HttpApiBase<Object, CheckUpdateResponse> checkUpdateHttpApiBase = new CheckUpdate();
        checkUpdateHttpApiBase.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener() {
            @Override
            public void onSuccess(@NonNull Object response, String message) {
                SytarenDialogUtil.dismiss();
                // A null response is treated as no newer version and ends the check here.
                if (response == null) {
                    CToast.show(R.string.about_already_update);
                    return;
                }
                L.e(getSelfTag(), "onSuccess:" + response.toString());
                // If a download is already running, no new UpdateApk is created; the user is only
                // told that loading is under way.
                if (isAdded() && UpdateApk.isDownloading()) {
                    mActivity.runOnUiThread(() -> CToast.show(R.string.about_loading));
                    return;
                }
                if (mActivity != null) {
                    mUpdateApk = new UpdateApk(mActivity);
                    // The boolean result picks the toast. False shows the already-updated message.
                    // True shows the download-started message only when UpdateApk then reports a
                    // running download, and nothing otherwise.
                    boolean isCheck = mUpdateApk.checkUpdateContext((CheckUpdateResponse) response, true);
                    // The toasts are posted to the UI thread and guarded by isAdded, so a fragment
                    // detached while the request ran shows nothing.
                    mActivity.runOnUiThread(() -> {
                        if (isAdded()) {
                            if (!isCheck) {
                                CToast.show(R.string.about_already_update);
                            } else if (UpdateApk.isDownloading()) {
                                CToast.show(R.string.about_start_downlaod_newAPk);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Failures are logged and the dialog is dismissed whether or not the fragment is
                // attached. The failure toast appears only while the fragment is attached.
                L.e(getSelfTag(), "onFailure:throwable:" + error + content);
                SytarenDialogUtil.dismiss();
                if (isAdded()) {
                    mActivity.runOnUiThread(() -> CToast.show(R.string.about_failure_check_update));
                }
            }
        });
        checkUpdateHttpApiBase.post();
    }


    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        llRoot.setBackgroundColor(theme.color(R.color.C_Main_BG));
        tvAppname.setTextColor(theme.color(R.color.C_Text_Main));
        mStatement.setTextColor(theme.color(R.color.C_Text_Link));
        mTvPolicy.setTextColor(theme.color(R.color.C_Text_Link));
        mTvPrivacy.setTextColor(theme.color(R.color.C_Text_Link));
        mCopyRight.setTextColor(theme.color(R.color.C_Text_Scend));
        mCtvTitle.onThemeChanged(theme);
    }
}
