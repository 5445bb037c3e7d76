package net.fennora.sytaren.navi.layer.driver;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dalvero.custom.R;
import com.dalvero.custom.newversion.dataStore.AppDatastore;
import com.dalvero.custom.newversion.sdk.SDKManager;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MapSwitchManager;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerHost;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.Owner;
import net.fennora.sytaren.common.base.mirror.ToastContainer;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.database.dao.UserHistoryDao;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.theme.ThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P3: on the phone's map page (AMapLayer, opened by MapSwitchManager.toMap) the destination search asks AMap, which
 * has no network here and answers with its error; the keyword is kept in the search history and read back into the
 * history list when the input is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class MirrorSearchNewDriverTest {

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * The phone root's part for the map page (what PhoneStandardRoot gives EcActivity, whose start belongs to the
     * connection part): a layer container the LayerManager shows layers in, and the toast container.
     */
    private static FragmentActivity phoneRoot(ToastContainer[] toasts) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        FrameLayout layers = new FrameLayout(activity);
        layers.setId(R.id.mirror_map_container);
        root.addView(layers);
        toasts[0] = new ToastContainer(activity);
        root.addView(toasts[0]);
        activity.setContentView(root);
        Owner owner = new Owner() { };
        LayerManagerImpl[] manager = new LayerManagerImpl[1];
        manager[0] = new LayerManagerImpl(new LayerHost() {
            @NonNull @Override public ViewGroup getContainer(int id) { return activity.findViewById(id); }
            @NonNull @Override public Context getContext() { return activity; }
            @NonNull @Override public Owner getOwner() { return owner; }
            @NonNull @Override public LayerManagerImpl getLayerManager() { return manager[0]; }
            @Override public void onPause(@NonNull Layer layer) { }
            @Override public void onResume(@Nullable Layer layer) { }
        });
        LayerManager.get().setPhoneImpl(manager[0]);
        DialogFactory.setPhoneToastContainer(toasts[0]);
        return activity;
    }

    @Test
    public void keywordSearchGetsAMapsAnswerAndIsReadBackFromHistory() {
        Application app = RuntimeEnvironment.getApplication();
        AppDatastore.INSTANCE.setAgreement(true);
        SDKManager.initSdk();
        // What EcManager.preInit sets up for the SDK (nothing in this build calls it yet): its application and themes.
        MainApplication.setInstance(app);
        ThemeManager.get().init(app, null);
        waitFor(() -> "theme".equals(ThemeManager.get().getTheme(app).dir()));
        // location granted: the map page asks for nothing (a request left open would hold later pages, such as the speech page)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        UserHistoryDao.get().deleteAll(app);
        // auto cruise off: cruising starts AMap's navigation engine, whose native library is not here
        NaviDataManager.setting().getCarSettings().setAutoAimless(false);

        ToastContainer[] toasts = new ToastContainer[1];
        FragmentActivity activity = phoneRoot(toasts);
        MapSwitchManager.get().toMap();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(LayerManager.get().getTop() instanceof AMapLayer);

        ViewGroup drivers = activity.findViewById(R.id.fl_map_view);
        // the click guard's last-click time is global, kept from earlier tests
        new OnSingleClickListener() { @Override public void onSingleClick(View view) { } }.resetClickTime();
        drivers.getChildAt(0).findViewById(R.id.ll_search).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View search = drivers.getChildAt(drivers.getChildCount() - 1);
        EditText input = search.findViewById(R.id.et_input);
        input.setText("西湖");
        search.findViewById(R.id.tv_search).performClick();
        // AMap reaches no server here: the page shows its "no result" text with AMap's error code
        String noResult = app.getString(R.string.search_result_null);
        waitFor(() -> texts(toasts[0]).contains(noResult));
        assertTrue(texts(toasts[0]), texts(toasts[0]).matches(java.util.regex.Pattern.quote(noResult) + "\\(\\d+\\)\\|"));

        List<SearchAddress> history = UserHistoryDao.get().queryAll(app);
        assertEquals(1, history.size());
        assertEquals("西湖", history.get(0).getName());
        input.setText("");
        View list = search.findViewById(R.id.history_view);
        waitFor(() -> { list.measure(0, 0); list.layout(0, 0, 1080, 1920); return texts(list).contains("西湖|"); });
    }
}
