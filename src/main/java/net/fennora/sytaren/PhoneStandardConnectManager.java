/*
 * Shows a single connect-waiting page inside a pager whose swiping is turned off. The constructor
 * builds the pager and the connect view, gives the view the main background color and status-bar
 * padding, and places the pager in the inherited page container. The view's action closes the
 * hosting Activity. Page index and size always report 0, and the show, resume, pause and playback
 * callbacks do nothing. Only onDestroy reaches the connect view.
 */
package net.fennora.sytaren;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.mirror.MainPageWidgetAdapter;
import net.fennora.sytaren.mirror.MirrorConnectView;
import net.fennora.sytaren.mirror.PageContainerManager;
import net.fennora.sytaren.mirror.ViewPager;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

/**
 * PhoneStandardConnectManager 功能描述/说明： 投屏等待界面管理类
 */

public class PhoneStandardConnectManager extends PageContainerManager {

    protected static final String TAG = "PhoneStandardConnectManager";
    public ViewPager pageViewPager;
    public MirrorConnectView connectView;

    public PhoneStandardConnectManager(@NonNull FrameLayout container) {
        super(container);
        ArrayList<View> pageWidgets = new ArrayList<>();
        pageViewPager = new ViewPager(mContext);
        connectView = new MirrorConnectView(mContext);
        connectView.setBackgroundColor(getContext().getResources().getColor(R.color.C_Main_bg));
        TranslucentStatusUtil.applyStatusBarPadding(connectView);
        // The action finishes the host only when the context is an Activity; for any other context
        // it is ignored.
        connectView.setActionListener(() -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        // The list is freshly created, so clearing it changes nothing; the connect view becomes
        // page 0 and the only page.
        pageWidgets.clear();
        pageWidgets.add(connectView);
        vPageContainer.addView(pageViewPager);
        // With one page and swiping disabled, the pager never leaves page 0.
        pageViewPager.setUserInputEnabled(false);
        pageViewPager.setAdapter(new MainPageWidgetAdapter(pageWidgets));
        pageViewPager.setHorizontalMinPageOffset(0.02f);
    }

    @Override
    public void switchPage() {

    }

    @Override
    public int getPageIndex() {
        return 0;
    }

    @Override
    public int getPageSize() {
        return 0;
    }

    @Override
    public void show(boolean show) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // connectView is not nulled afterwards, so a second onDestroy call forwards to the view
        // again.
        if (connectView != null) {
            connectView.onDestroy();
        }
    }

    @Override
    public void onPlayImStart(String textInfo) {

    }

    @Override
    public void onPlayImPause() {

    }

    @Override
    public void onPlayImEnd() {

    }
}
