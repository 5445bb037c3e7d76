package net.fennora.sytaren.navi.helper.bean;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.MarkerOptions;
import com.autonavi.amap.mapcore.interfaces.IAMap;

import net.fennora.sytaren.im.bean.IUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A grid cell of the group map (PlanCMarkerHelper) that holds several riders is drawn as one marker whose icon carries
 * the count of riders in the cell.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImMultiUserMarkerTest {

    @Test
    public void aCellOfTwoRidersShowsTheCountTwoOnItsIcon() throws Exception {
        ImMultiUserMarker cell = new ImMultiUserMarker(RuntimeEnvironment.getApplication(), new Rect(0, 0, 100, 100));
        cell.add(new IUser()); // no avatar: the icon is the placeholder, drawn at once
        cell.add(new IUser());
        MarkerOptions[] added = new MarkerOptions[1];
        // the map takes the marker's options and draws nothing
        IAMap delegate = (IAMap) Proxy.newProxyInstance(IAMap.class.getClassLoader(), new Class<?>[]{IAMap.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("addMarker")) added[0] = (MarkerOptions) args[0];
                    return null;
                });
        Constructor<AMap> map = AMap.class.getDeclaredConstructor(IAMap.class);
        map.setAccessible(true);

        cell.add2Map(map.newInstance(delegate));

        assertEquals("2", cell.countView.getText().toString());
        assertEquals(View.VISIBLE, cell.countView.getVisibility());
        View view = cell.markerView; // the cell's view as it stands, with its badge
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap withBadge = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(withBadge));
        assertTrue("the marker's icon is the view with its count", added[0].getIcon().getBitmap().sameAs(withBadge));
    }
}
