package net.fennora.sytaren.mirror.staggered;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import net.fennora.custom.home.staggered_grid.viewholder.IViewFinder;
import net.fennora.custom.home.staggered_grid.viewholder.ViewFinder;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.ThemeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone home's map card: its search row shows a search icon on the row's background. */
@RunWith(RobolectricTestRunner.class)
public class StaggeredGridMapTest {

    @Test
    public void theSearchRowOfTheMapCardShowsTheSearchIcon() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ThemeManager.get().init(app, null);
        for (int i = 0; i < 250 && !"theme".equals(ThemeManager.get().getTheme(app).dir()); i++) Thread.sleep(20);
        View card = LayoutInflater.from(app).inflate(R.layout.staggered_grid_map, null);
        IViewFinder holder = ViewFinder.create(card);
        new StaggeredGridMap("StaggeredGridMap").onBindViewHolder(holder, 0);

        assertEquals(R.drawable.theme_ivi_home_comp_ic_nav_srch_normal,
                shadowOf(holder.getView(R.id.iv_search_moto_home).getBackground()).getCreatedFromResId());
    }
}
