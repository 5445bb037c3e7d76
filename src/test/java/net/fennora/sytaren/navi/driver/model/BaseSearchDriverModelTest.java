package net.fennora.sytaren.navi.driver.model;

import android.app.Application;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import net.fennora.sytaren.amap3d.database.YoungSQLiteOpenHelper;
import net.fennora.sytaren.navi.database.dao.UserHistoryDao;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.utils.RxJavaNonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static com.dalvero.custom.Screens.waitFor;

/**
 * The search history of the phone map's destination page, read through the drivers' search model.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseSearchDriverModelTest {

    @Test
    public void theHistoryIsReadWhenTheListSubscribesNotWhenItIsAskedFor() {
        Application app = RuntimeEnvironment.getApplication();
        UserHistoryDao.get().deleteAll(app);
        try {
            Observable<RxJavaNonNull<List<SearchAddress>>> history = new BaseSearchDriverModel(null).getAllHistory(app);
            SearchAddress lake = new SearchAddress();
            lake.setName("西湖");
            UserHistoryDao.get().addHistory(app, lake);

            List<List<SearchAddress>> lists = new ArrayList<>();
            Disposable loading = history.subscribe(rx -> lists.add(rx.get()));
            waitFor(() -> !lists.isEmpty());
            loading.dispose();
            // without the mend the query ran when the history was asked for, before the entry was stored
            assertEquals(1, lists.get(0).size());
            assertEquals("西湖", lists.get(0).get(0).getName());
        } finally {
            UserHistoryDao.get().deleteAll(app);
            YoungSQLiteOpenHelper.instance.close();
            YoungSQLiteOpenHelper.instance = null;
        }
    }
}
