/*
 * Settings screen that inflates a fixed layout holding a title bar and a common setting view, and
 * drives that view through the fragment lifecycle. onViewCreated binds the views, starts the
 * setting view with onCreate and onRepeatedly(true), and wires the back arrow to the activity's
 * back handling. onDestroyView calls the setting view's onDestroy. onThemeChanged recolors the
 * bound views, so it depends on onViewCreated having run first.
 */
package net.fennora.sytaren.system.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.view.IBaseSettingView;

/**
 * 通用信息设置
 */
public class CommonInformationSettingFragment extends BaseFragment {

    public View vRoot;
    public ImageView vBack;
    public TextView vTitle;
    public View vLine;

    public IBaseSettingView vCommonSettingView;

    @Override
    public String getSelfTag() {
        return "CommonInformationSettingFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_information_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vRoot = view;
        vBack = (ImageView) view.findViewById(R.id.iv_back);
        vTitle = (TextView) view.findViewById(R.id.tv_title);
        vLine = view.findViewById(R.id.v_title_line);

        // The cast requires the view with this ID to implement IBaseSettingView.
        vCommonSettingView = (IBaseSettingView) view.findViewById(R.id.common_setting);
        vCommonSettingView.onCreate();
        vCommonSettingView.onRepeatedly(true);

        // The listener forwards to the activity's back press and skips it once the fragment is
        // detached and getActivity returns null.
        vBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        vRoot.setBackgroundColor(theme.color(R.color.C_Main_BG));
        vTitle.setTextColor(theme.color(R.color.C_Text_Main));
        vLine.setBackgroundColor(theme.color(R.color.C_List_Line));
        vBack.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        vCommonSettingView.onDestroy();
    }


    @Override
    public boolean onBackPressed() {
        // LayerManager handles the back press first; the default handling runs only when
        // LayerManager does not consume it.
        if (LayerManager.get().onPhoneBackPressed()) return true;
        return super.onBackPressed();
    }
}
