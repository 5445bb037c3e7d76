package net.fennora.sytaren.navi.layer.driver;

import android.Manifest;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.dalvero.custom.R;
import com.dalvero.custom.newversion.dataStore.AppDatastore;
import com.dalvero.custom.newversion.sdk.SDKManager;

import net.fennora.sytaren.EcActivity;
import net.fennora.sytaren.amap3d.database.YoungSQLiteOpenHelper;
import net.fennora.sytaren.common.base.MapSwitchManager;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.SdkProcessRule;
import net.fennora.sytaren.navi.database.dao.UserHistoryDao;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.navi.presenter.NaviDataManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalvero.custom.Screens.waitFor;
import static com.dalvero.custom.Screens.texts;

/**
 * On the phone's map page in EcActivity (AMapLayer, opened by MapSwitchManager.toMap) the destination search asks
 * AMap, which has no network here and answers with its error; the keyword is kept in the search history and read back
 * into the history list when the input is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class MirrorSearchNewDriverTest {

    @Rule
    public final SdkProcessRule sdk = new SdkProcessRule();

    @Test
    public void keywordSearchGetsAMapsAnswerAndIsReadBackFromHistory() {
        Application app = RuntimeEnvironment.getApplication();
        AppDatastore.INSTANCE.setAgreement(true);
        SDKManager.initSdk(); // once a process: the AMap privacy consent
        EcManager.getManager().preInit(app, ""); // as SDKManager.initSdk does, with this test's application
        ActivityController<EcActivity> ec = Robolectric.buildActivity(EcActivity.class).setup();
        FragmentActivity activity = ec.get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // the navi settings' auto-cruise runs on AMap's native navigation engine, which can't load here
        NaviDataManager.setting().getCarSettings().setAutoAimless(false);
        // location granted: the map page asks for nothing (a request left open would hold later pages, such as the speech page)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        UserHistoryDao.get().deleteAll(app);

        MapSwitchManager.get().toMap();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(LayerManager.get().getTop() instanceof AMapLayer);

        ViewGroup drivers = activity.findViewById(R.id.fl_map_view);
        View openSearch = drivers.getChildAt(0).findViewById(R.id.ll_search);
        ((OnSingleClickListener) shadowOf(openSearch).getOnClickListener()).resetClickTime(); // the click guard's time is global
        openSearch.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View search = drivers.getChildAt(drivers.getChildCount() - 1);
        EditText input = search.findViewById(R.id.et_input);
        input.setText("西湖");
        search.findViewById(R.id.tv_search).performClick();
        // AMap reaches no server here: the page shows its "no result" text with AMap's error code
        String noResult = app.getString(R.string.search_result_null);
        View toasts = activity.findViewById(R.id.layer_toast);
        waitFor(() -> texts(toasts).contains(noResult));
        assertTrue(texts(toasts), texts(toasts).matches(java.util.regex.Pattern.quote(noResult) + "\\(\\d+\\)\\|"));

        List<SearchAddress> history = UserHistoryDao.get().queryAll(app);
        assertEquals(1, history.size());
        assertEquals("西湖", history.get(0).getName());
        input.setText("");
        View list = search.findViewById(R.id.history_view);
        waitFor(() -> { list.measure(0, 0); list.layout(0, 0, 1080, 1920); return texts(list).contains("西湖|"); });
        ec.pause().stop().destroy();
        UserHistoryDao.get().deleteAll(app);
    }

    /** A young.db left at version 5 (no favorite table yet) upgrades to 12 with the favorite table the favorites read. */
    @Test
    public void aVersion5StoreUpgradesWithAFavoriteTable() {
        Application app = RuntimeEnvironment.getApplication();
        if (YoungSQLiteOpenHelper.instance != null) YoungSQLiteOpenHelper.instance.close();
        YoungSQLiteOpenHelper.instance = null;
        app.deleteDatabase("young.db");
        java.io.File path = app.getDatabasePath("young.db");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("CREATE TABLE history(_id integer primary key autoincrement, name text)");
        old.setVersion(5);
        old.close();

        try {
            SQLiteDatabase db = YoungSQLiteOpenHelper.getInstance(app).getWritableDatabase();
            // without the mend only the version-12 step runs: "no such table: favorite"
            db.query("favorite", new String[]{"new_name", "is_sticky", "sticky_time"}, null, null, null, null, null).close();
            assertEquals(12, db.getVersion());
        } finally {
            YoungSQLiteOpenHelper.instance.close();
            YoungSQLiteOpenHelper.instance = null;
        }
    }
}
