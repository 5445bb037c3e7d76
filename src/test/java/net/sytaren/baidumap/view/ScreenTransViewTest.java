package net.sytaren.baidumap.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageView;

import net.fennora.sytaren.baidumap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenTransViewTest {

    @Test
    public void dayModeShowsTheDayDrawables() {
        Application app = RuntimeEnvironment.getApplication();
        ScreenTransView view = new ScreenTransView(app);

        view.setDayMode(true);

        ImageView lookAll = view.findViewById(R.id.img_look_all);
        assertEquals(R.drawable.ic_fullview_mode, shadowOf(lookAll.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.trans_bottom_bg,
                shadowOf(view.findViewById(R.id.cl_bottom_bar).getBackground()).getCreatedFromResId());
    }
}
