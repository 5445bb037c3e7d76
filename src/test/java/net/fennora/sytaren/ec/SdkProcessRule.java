package net.fennora.sytaren.ec;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;

import net.fennora.sytaren.utils.PermissionRequestManager;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A test of the projection SDK as one process start: the SDK pre-initialises once a process (EcManager keeps the
 * Application of its first pre-init), but each Robolectric test has a new Application. Before the test EcManager
 * and the permission request queue start afresh; after it the phone's control port is closed and Blankj's Utils,
 * which the pre-init hands the test's Application to and which keeps it (and its activities) for the rest of the
 * JVM, is released again.
 */
public class SdkProcessRule extends ExternalResource {

    @Override
    protected void before() {
        EcManager.instance = null;
        // the permission queue and its state are kept once a process too: a request an earlier test started and never
        // answered (LocalMusicLayerTest's page without the audio permission) keeps the SDK "requesting", and
        // VoiceBridgeImpl refuses to open the voice page while it is
        if (PermissionRequestManager.instance != null) PermissionRequestManager.instance.onDestroy();
    }

    @Override
    protected void after() {
        EcManager.getManager().stopPXC();
        try {
            Field app = Utils.class.getDeclaredField("sApp");
            app.setAccessible(true);
            Application held = (Application) app.get(null);
            if (held != null) {
                Method unInit = Class.forName("com.blankj.utilcode.util.UtilsBridge").getDeclaredMethod("unInit", Application.class);
                unInit.setAccessible(true);
                unInit.invoke(null, held);
                app.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the icon of the tile with that title on the phone home's grid page (EcActivity's phone root). */
    public static void tapHomeTile(Activity ec, int title) {
        View name = titled(ec.getWindow().getDecorView(), ec.getString(title));
        if (name == null) throw new AssertionError("no tile " + ec.getString(title));
        View tile = (View) name.getParent();
        while (tile.findViewById(R.id.iv_icon) == null) tile = (View) tile.getParent();
        tile.findViewById(R.id.iv_icon).performClick();
    }

    private static View titled(View view, String title) {
        if (view.getId() == R.id.tv_title && view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = titled(((ViewGroup) view).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }
}
