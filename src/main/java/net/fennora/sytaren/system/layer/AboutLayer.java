package net.fennora.sytaren.system.layer;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Calendar;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.NormalWebviewLayer;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.system.EcDebugActivity;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.view.fragment.FennoraActiveFragment;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.OutlineProvider;

/**
 * <p> 关于 </p>
 */

public class AboutLayer extends SettingBaseLayer {

    public TextView  vAppName;
    public TextView  vAppVersion;
    public TextView  mStatement;
    public TextView mTvPolicy;
    public TextView mTvPrivacy;
    public TextView mCopyRight;
    public ImageView mApplogo;

    @Override
    public int getLayoutId() {
        // Landscape and portrait use separate layouts, so both must contain every view id looked
        // up in onCreate.
        if (OrientationManager.get().isLand(getContext())) {
            return R.layout.layer_about_land;
        } else {
            return R.layout.layer_about;
        }
    }

    @Override
    public String TAG() {
        return "AboutLayer";
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        mApplogo = view.findViewById(R.id.iv_applogo);
        vAppName = view.findViewById(R.id.tv_appname);
        vAppVersion = view.findViewById(R.id.tv_version);
        mStatement = view.findViewById(R.id.tv_about_statement);
        mTvPolicy = view.findViewById(R.id.tv_about_policy);
        mTvPrivacy = view.findViewById(R.id.tv_about_privacy);
        mCopyRight = view.findViewById(R.id.tv_copyright);
        // All three texts share one listener, which tells them apart by view id.
        mStatement.setOnClickListener(listener);
        mTvPrivacy.setOnClickListener(listener);
        mTvPolicy.setOnClickListener(listener);
        // Runs last because setAboutData dereferences every field bound above.
        setAboutData();
    }

    public final void setAboutData() {
        OutlineProvider.clipRoundRect(mApplogo, R.dimen.r_2);
        try {
            // If the package lookup fails, the error is only logged and the logo keeps whatever
            // image the layout gave it.
            mApplogo.setImageDrawable(getContext().getPackageManager().getApplicationIcon(getContext()
                    .getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            L.e(TAG(), e);
        }

        vAppName.setText(getContext().getString(R.string.app_name));
        vAppVersion.setText(AppUtil.getAboutVersionInfo(getContext()));
        // Link taps in the version text still go to the links, and other taps are passed up to the
        // parent view.
        vAppVersion.setMovementMethod(new MyLinkMovementMethod());
        // The hidden tap gestures are only wired when the layer is shown inside an Activity.
        if (getContext() instanceof Activity) {
            if (Config.isNeutral() || Config.isStand()){
                mApplogo.setOnClickListener(new OnSingleClickListener(0) {
                    // Holds the last ten tap times, oldest first and newest at index 9.
                    public long[] mHints = new long[10];// 初始全部为0

                    @Override
                    public void onSingleClick(View v) {
                        // Shifting left drops the oldest time, so index 3 then holds the tap six
                        // before this one; the test passes when seven taps fall within 3000 ms.
                        // The zeros in a fresh array keep it from passing before seven real taps
                        // have been recorded.
                        System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
                        mHints[mHints.length - 1] = SystemClock.uptimeMillis();
                        if (SystemClock.uptimeMillis() - mHints[3] <= 3000) {
                            // Clearing the history means an eighth tap cannot trigger again at
                            // once; a full new series is needed.
                            mHints = new long[10];//重新初始全部为0
                            ActivityBridge.getImpl().addFragment(new FennoraActiveFragment());
                        }
                    }
                });
            }
            vAppVersion.setOnClickListener(new OnSingleClickListener(0) {
                public long[] mHints = new long[10];// 初始全部为0
                @Override
                public void onSingleClick(View v) {
                    System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
                    mHints[mHints.length - 1] = SystemClock.uptimeMillis();
                    // Index 5 is four taps back, so five taps within 3000 ms start the debug
                    // activity.
                    if (SystemClock.uptimeMillis() - mHints[5] <= 3000) {
                        mHints = new long[10];//重新初始全部为0
                        EcDebugActivity.startSelfByBroadcast();
                    }
                }
            });

        }
        String copyRight = getContext().getString(R.string.setting_about_copyright);
        mCopyRight.setText(copyRight.replace("year", String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));

    }

    /**
     * Privacy and policy put a different "url" into the bundle and share the network check below;
     * the statement opens its own layer with style 2 and returns early, so it needs no network.
     */
    public final OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            Bundle bundle = new Bundle();

            if (v.getId() == R.id.tv_about_privacy) {
                bundle.putString("url",  KeyConfig.get().getUserPrivacyPolicy());
            } else if (v.getId() == R.id.tv_about_policy) {
                bundle.putString("url",  KeyConfig.get().getUserAgreement());
            } else if (v.getId() == R.id.tv_about_statement) {
                Bundle statementArgs = new Bundle();
                statementArgs.putInt("style", 2);
                if (isOnPhone()) {
                    LayerManager.get().getPhoneImpl().add(new StatementPageLayer(), statementArgs);
                } else {
                    LayerManager.get().add(new StatementPageLayer(), statementArgs);
                }
                return;
            }
            // With no network a toast is shown and no web view layer is added.
            if (NetUtils.isOpenNetWork(getContext())) {
                if (isOnPhone()) {
                    LayerManager.get().getPhoneImpl().add(new NormalWebviewLayer(), bundle);
                } else {
                    LayerManager.get().add(new NormalWebviewLayer(), bundle);
                }
            } else {
                MToast.show(R.string.stander_network_avoid);
            }
        }
    };

    /**
     * A null context counts as not on the phone, so the default LayerManager stack is used.
     */
    private boolean isOnPhone() {
        if (getContext() != null) {
            return getContext() instanceof Activity;
        }
        return false;
    }

    /**
     * Only this enclosing class can build it, because the constructor is private.
     */
    public static class MyLinkMovementMethod extends LinkMovementMethod {

        private MyLinkMovementMethod() {
            super();
        }

        @Override
        public boolean onTouchEvent(@NonNull TextView widget, Spannable buffer, @NonNull MotionEvent event) {
            boolean handled;
            // A link that handles the event ends it here. Otherwise, on ACTION_UP, the tap is
            // turned into a click on the parent ViewGroup, and that result is returned. Other
            // actions return false.
            if (handled = super.onTouchEvent(widget, buffer, event)) {
                return handled;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                ViewParent viewParent = widget.getParent();
                if (viewParent instanceof ViewGroup) {
                    return ((ViewGroup) viewParent).performClick();
                }
            }

            return handled;
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Theme colors are applied after the base class has styled its own parts.
        super.onThemeChanged(theme);
        vAppName.setTextColor(theme.color(R.color.c_t12));
        vAppVersion.setTextColor(theme.color( R.color.c_t13));
        mStatement.setTextColor(theme.colorStateList(R.color.theme_personal_login_password));
        mTvPrivacy.setTextColor(theme.colorStateList(R.color.theme_personal_login_password));
        mTvPolicy.setTextColor(theme.colorStateList(R.color.theme_personal_login_password));
        mCopyRight.setTextColor(theme.color(R.color.c_t13));
    }
}
