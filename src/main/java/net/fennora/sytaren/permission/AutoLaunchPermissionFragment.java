/*
 * Shows a two-step guide: the first layout asks the user to turn on notification listening and
 * unlocks its next button once that is on, and the second layout sends the user to the auto-start
 * settings. onCreateView wires the clicks and records once whether notification listening was
 * already on. onResume redraws the first step from a fresh check each time the page comes back to
 * the front, or jumps to the second step if listening was on from the start. After the auto-start
 * settings have been opened from here, the next resume leaves the page.
 */
package net.fennora.sytaren.permission;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;

import net.fennora.sytaren.common.AutoLaunchManager;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.utils.DangerPermissionCheckHelper;

public class AutoLaunchPermissionFragment extends BaseFragment {

    private ConstraintLayout firstLayout;
    private ConstraintLayout secondLayout;
    private TextView firstNextButton;
    private LinearLayout itemBackground;
    private ImageView imgMore;
    /*
     * 创建页面时通知监听已开启
     */
    private boolean notificationEnabled = false;

    /*
     * 引导用户手动开启后退出
     */
    private boolean shouldGoBack = false;

    @Override
    public String getSelfTag() {
        return "AutoLauchPermissionFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored because the back button and onResume call mActivity.onBackPressed() later.
        mActivity = (BaseActivity) getActivity();
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_auto_launch_permission, null);
        firstLayout = view.findViewById(R.id.cl_1);
        secondLayout = view.findViewById(R.id.cl_2);
        firstNextButton = view.findViewById(R.id.tv_first_next);
        imgMore = view.findViewById(R.id.img_more);
        itemBackground = view.findViewById(R.id.ll_item_bg);
        // Read only once: if notification listening is already on when the view is built, every
        // later onResume goes straight to the second step and never checks it again.
        if (DangerPermissionCheckHelper.notificationListenerEnabled()) {
            notificationEnabled = true;
        }
        itemBackground.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Checked again on each tap, so once access is granted the row does nothing
                // instead of reopening the system notification listener settings.
                if (!DangerPermissionCheckHelper.notificationListenerEnabled()) {
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    startActivity(intent);
                }
            }
        });

        ImageView imageView = view.findViewById(R.id.iv_tips);
        // The manufacturer string is compared ignoring case, so any capitalisation of the checked
        // name gets the first tips image, and every other device gets the generic one.
        if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
            Glide.with(this).load(R.drawable.auto_launch_huawei).into(imageView);
        } else {
            Glide.with(this).load(R.drawable.auto_launch_other).into(imageView);
        }

        ImageView imgBack = view.findViewById(R.id.img_back);
        imgBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mActivity.onBackPressed();
            }
        });

        TextView tvAction = view.findViewById(R.id.tv_action);
        tvAction.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Opens the auto-start settings only when AutoLaunchManager reports the permission
                // off; when it is already on, the tap changes nothing and the page stays open.
                boolean autoLaunchPermissionIsOpen = AutoLaunchManager.getAutoLaunchPermissionIsOpen(getContext());
                if (!autoLaunchPermissionIsOpen) {
                    AutoLaunchManager.goToAutoStartSetting(getContext());
                    shouldGoBack = true;
                }
            }
        });

        firstNextButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Moves from the notification step to the auto-start step; onResume enables this
                // button only once notification access is on.
                firstLayout.setVisibility(View.GONE);
                secondLayout.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // True only after the action tap opened the auto-start settings, so coming back from that
        // screen closes this page.
        if (shouldGoBack) mActivity.onBackPressed();
        if (notificationEnabled) {
            firstLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.VISIBLE);
        } else {
            // Checked on every resume, so returning from the notification listener settings with
            // access granted unlocks the next button without rebuilding the view.
            if (DangerPermissionCheckHelper.notificationListenerEnabled()) {
                // The activated state and the icon change together: not activated with the success
                // icon when granted, activated with the go-to icon while still pending.
                itemBackground.setActivated(false);
                firstLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.GONE);
                imgMore.setImageResource(R.drawable.permission_success);
                firstNextButton.setEnabled(true);
            } else {
                itemBackground.setActivated(true);
                firstLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.GONE);
                imgMore.setImageResource(R.drawable.selector_logo_goto);
                firstNextButton.setEnabled(false);
            }
        }
    }
}
