package net.sytaren.baidumap.view.map;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.theme.ThemeManager;
import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.presenter.FloatRootViewPresenter;
import net.sytaren.baidumap.presenter.ViewHost;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.sytaren.baidumap.utils.SpUtil;
import net.sytaren.baidumap.view.OnSingleClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatFlowViewTest {

    @Test
    public void trafficAndLimitButtonsToggleTheirSettings() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        MainApplication.setInstance(app);
        ThemeManager.get().init(app, null);
        for (int i = 0; i < 250 && !"theme".equals(ThemeManager.get().getTheme(app).dir()); i++) Thread.sleep(20);
        FrameLayout container = new FrameLayout(app);
        FloatFlowView view = new FloatFlowView(app);
        view.presenter = new FloatRootViewPresenter(new ViewHost() {
            @Override public ViewGroup getContainer() { return container; }
            @Override public void onViewAdd(BaseFloatChildView v) { }
            @Override public void onViewRemove(BaseFloatChildView v) { }
        });
        BdMapSettingManager settings = BdMapSettingManager.getInstance();
        boolean traffic = settings.isTrafficEnabled();
        settings.getSetting().setLimitSwitch(false);
        // the buttons' click debounce counts from the last click of any listener
        new OnSingleClickListener() { @Override public void onSingleClick(View v) { } }.resetClickTime();

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.findViewById(R.id.iv_traffic).performClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.findViewById(R.id.iv_limmit).performClick();

        assertEquals(!traffic, settings.isTrafficEnabled());
        assertEquals(1, SpUtil.getInt(app, "bd_limit_switch", 0));
        settings.getSetting().setTrafficEnabled(traffic);
        settings.getSetting().setLimitSwitch(false);
    }
}
