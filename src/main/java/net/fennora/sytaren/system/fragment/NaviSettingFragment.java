/*
 * Navigation settings screen that inflates a fixed layout with a title bar and a NaviSettingView,
 * and ties that view to the fragment lifecycle. onViewCreated binds the views, hides the setting
 * view's own title with GONE, starts it with onCreate and wires the back arrow to the activity.
 * onDestroyView calls the setting view's onDestroy. onThemeChanged recolors the title bar and
 * background from the current theme.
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
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.view.NaviSettingView;
import net.fennora.sytaren.theme.Theme;

public final class NaviSettingFragment extends BaseFragment {

    public View vRoot;
    public ImageView vBack;
    public TextView vTitle;
    public View vLine;

    public NaviSettingView vNaviSettingView;

    @NonNull
    @Override
    public String getSelfTag() {
        return "NaviSettingFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navi_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vRoot = view;
        vBack = (ImageView) view.findViewById(R.id.iv_back);
        vTitle = (TextView) view.findViewById(R.id.tv_title);
        vLine = view.findViewById(R.id.v_title_line);

        vNaviSettingView = (NaviSettingView) view.findViewById(R.id.navi_setting);
        vNaviSettingView.setTitleVisible(View.GONE);
        vNaviSettingView.onCreate();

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

    /**
     * Relies on the views bound in onViewCreated; each color and the back drawable come from the
     * theme passed in.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        vRoot.setBackgroundColor(theme.color(R.color.C_Main_BG));
        vTitle.setTextColor(theme.color(R.color.C_Text_Main));
        vLine.setBackgroundColor(theme.color(R.color.C_List_Line));
        vBack.setImageDrawable(theme.drawable(getContext(),R.drawable.common_back_selector));
    }

    /**
     * The setting view's onDestroy runs after the superclass's onDestroyView and pairs with the
     * onCreate call in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        vNaviSettingView.onDestroy();
    }

}
