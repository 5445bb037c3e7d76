/*
 * Settings screen whose three sections are inflated off the main thread into the content container
 * after the activity is created. Projection, Wi-Fi Direct and PXC connection events are forwarded
 * to the sections, and theme changes recolor the root background and the back icon. Each
 * forwarding method checks the section fields for null, because they stay null until the
 * asynchronous inflation has finished.
 */
package net.fennora.sytaren.system.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.view.IBaseSettingView;

public class SettingsNewFragment extends BaseFragment implements OnThemeChangedListener {
    public ConstraintLayout clRoot;

	@Override public String getSelfTag() {
		return "SettingsNewFragment";
	}

    public ImageView vBack;
    public ViewGroup vContent;
    /**
     * These three stay null until the inflation callback in onActivityCreated assigns them.
     */
    public IBaseSettingView vStandardSettingView;
    public IBaseSettingView vFennoraSettingView;
    public IBaseSettingView vSmartHardwareSettingView;


	@Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_settings_new, container, false);
	}

	@Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        vBack = view.findViewById(R.id.iv_back);
        vBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                processBack();
            }
        });

        vContent = view.findViewById(R.id.ll_content);
        clRoot = view.findViewById(R.id.cl_root);
	}

	@Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // Skips inflation if onViewCreated found no content container or there is no activity.
        if (vContent == null || getActivity() == null) {
            return;
        }
        final SettingsNewFragment fragment = this;
        AsyncLayoutInflater asyncLayoutInflater = new AsyncLayoutInflater(getActivity());
        asyncLayoutInflater.inflate(R.layout.view_stub_layout_settings_new, vContent, (view, resid, parent) -> {
            // The callback can arrive after the view has been destroyed or recreated. Checking the
            // parent makes sure the sections go into the current container.
            if (fragment.getView() == null || parent != fragment.vContent) {
                return;
            }
            fragment.vContent.addView(view);
            fragment.vStandardSettingView = view.findViewById(R.id.standard_setting);
            fragment.vFennoraSettingView = view.findViewById(R.id.fennora_setting);
            fragment.vSmartHardwareSettingView = view.findViewById(R.id.smart_hardware_setting);

            // Each section is created first, and then the current projection state is pushed
            // through onEasyConnect, so the sections start in step without waiting for the next
            // event.
            fragment.vStandardSettingView.onCreate();
            fragment.vFennoraSettingView.onCreate();
            fragment.vSmartHardwareSettingView.onCreate();
            //init
            fragment.onEasyConnect(MediaProjectService.getInstance().isProjectionConnected());
        });

	}

    /**
     * Passes the connection state to each section that has been inflated.
     */
    @Override public void onEasyConnect(boolean connect) {
		super.onEasyConnect(connect);
        if (vStandardSettingView != null) {
            vStandardSettingView.onEasyConnected(connect);
        }
        if (vFennoraSettingView != null) {
            vFennoraSettingView.onEasyConnected(connect);
        }
        if (vSmartHardwareSettingView != null) vSmartHardwareSettingView.onEasyConnected(connect);
	}

    /**
     * Only the FennoRa section reacts to Wi-Fi Direct changes.
     */
    @Override public void onWifiDirectChange(boolean hasConnected) {
        if (vFennoraSettingView != null) {
            vFennoraSettingView.onWifiDirectChange(hasConnected);
        }
    }

    /**
     * The sections get no argument. Only the base class receives connectState.
     */
    @Override
    public void onPXCConnectStateChange(boolean connectState) {
        super.onPXCConnectStateChange(connectState);
        if (vStandardSettingView != null) {
            vStandardSettingView.onPXCConnectStateChange();
        }
        if (vFennoraSettingView != null) {
            vFennoraSettingView.onPXCConnectStateChange();
        }
        if (vSmartHardwareSettingView != null) {
            vSmartHardwareSettingView.onPXCConnectStateChange();
        }
    }

    /**
     * Ends each section created in the inflation callback. Sections that were never inflated are
     * skipped.
     */
    @Override public void onDestroyView() {
		super.onDestroyView();
        if (vStandardSettingView != null) {
            vStandardSettingView.onDestroy();
        }
        if (vFennoraSettingView != null) {
            vFennoraSettingView.onDestroy();
        }
        if (vSmartHardwareSettingView != null) {
            vSmartHardwareSettingView.onDestroy();
        }
	}

    /**
     * Only the root background and the back selector are themed here, and the sections get no
     * call.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        clRoot.setBackgroundColor(theme.color(R.color.C_Main_BG));
        vBack.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
