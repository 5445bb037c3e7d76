package com.dalvero.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localdevice.LocalBike;
import localserver.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as Android does, under Robolectric (its host here), against the local server stand-in:
 * the manifest's Application, then the launcher activity, or the activity named by -Dstart.activity (extras as
 * -Dstart.extras=key=value,...). The steps of -Dstart.clicks (default the privacy popup's btn_sure) are done in order
 * as a user would, each on the view with that id in the topmost screen or popup that shows it (waiting for it up to
 * 10 s): "id" taps it, a finger's touch at its centre (a disabled view does nothing, and that is printed; so is a view
 * that is 0 px, off the screen or under another that takes the touch), "id>" drags across it (a slider), "id<" back, "id#n" taps the list's item n ("id#n/childId": the
 * view childId inside that item), "id=text" types
 * the text ("@code": the code the server sent to the phone number typed last), "back" presses back, "wait" waits a second,
 * "key" turns the bikes' keys (a bike that is on goes off, and the other way), "restart" closes the app (each screen
 * finishes) and opens it again from the launcher with what it saved (its preferences and database kept, as a phone
 * keeps them). Each activity started is opened in turn
 * (one that finishes is paused, stopped and destroyed; one started with CLEAR_TASK finishes the screens before it), a permission it asks for is allowed, and each screen, with the
 * popups over it, is saved as a PNG in target/screens with its visible text printed; so is each popup as it shows, and
 * the screen the user ends on; with -Dstart.views=true each shown view too, its id, class, size and place.
 * -Dstart.bikes=code16:frameNumber:model,... registers bikes in the server first, as the factory does; -Dstart.server=file
 * makes the LocalServer calls it lists, one a line: a public method and its arguments separated by "|"
 * (addTrip|8600000000000042|2026-12-14 08:00:00|2026-12-14 08:40:00|5200); blank lines and "#" comments are skipped.
 * Each toast shown is printed as it shows. Each bike with a BLE MAC is then in range
 * (LocalBike, its controller, with the server's battery and bound charger); -Dstart.location=latitude,longitude is
 * where the phone's GPS puts it; -Dstart.picture=file is the picture in the phone's album (the media store holds it),
 * which the app's photo picker lists for the user to pick; -Dstart.scan=code
 * the code its camera is pointed at (a scan screen reads it).
 *   mvn -B test -Dtest=ProgramStart [-Dstart.activity=...] [-Dstart.extras=...] [-Dstart.clicks=...] [-Dstart.bikes=...]
 *       [-Dstart.server=...] [-Dstart.location=...] [-Dstart.picture=...] [-Dstart.scan=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h740dp", shadows = ProgramStart.BoundService.class) // a phone of 360 x 740 dp set to Chinese, as the app's riders have it
public class ProgramStart {
    private static final LocalServer server = new LocalServer();
    /** A seed field that is a date relative to the day the start runs (see day). */
    private static final Pattern relativeDay = Pattern.compile("today(?:-(\\d+))?( .*)?");
    private final List<Activity> screens = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private Location fix;
    private final List<LocalBike> bikes = new ArrayList<>();
    private int toasts;
    private final Set<Dialog> popups = Collections.newSetFromMap(new IdentityHashMap<>());
    /** The steps that did not reach their view: "id is not shown", "id is 0 px", "id is off the screen", "id is not reached by a touch". */
    final List<String> faults = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // AMap's location service is declared in its own manifest, not merged into this one: as Android does not bind
        // a service it can't find, binding it fails here (Robolectric would connect it with no binder). The program's
        // own services (the SDK's IM service, ...) bind.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new android.content.ComponentName(context, "com.amap.api.location.APSService"));
        // Unbinding a service does not call the connection's onServiceDisconnected (Android calls it when the service's
        // process goes); Robolectric calls it unless told not to.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        for (String bike : System.getProperty("start.bikes", "").split(",")) {
            String[] fields = bike.split(":");
            if (fields.length == 3) server.addBike(fields[0], fields[1], fields[2], 365);
        }
        String seed = System.getProperty("start.server", "");
        for (String line : seed.isEmpty() ? List.<String>of() : Files.readAllLines(Paths.get(seed))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] fields = line.split("\\|", -1);
            Method called = null;
            for (Method method : LocalServer.class.getMethods()) {
                if (!method.getName().equals(fields[0]) || method.getParameterCount() != fields.length - 1) continue;
                Object[] args = new Object[fields.length - 1];
                for (int i = 0; i < args.length; i++) args[i] = value(method.getParameterTypes()[i], day(fields[i + 1]));
                method.invoke(server, args);
                called = method;
                break;
            }
            if (called == null) throw new IllegalArgumentException("no server call " + line);
        }
        // The phone has Bluetooth LE; each bike given a BLE MAC is in range, advertising as the bikes do.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        for (LocalServer.Bike bike : server.bikes()) {
            if (bike.btMac == null) continue;
            LocalBike local = new LocalBike(bike.btMac, "DalveRo-Smart-" + bike.btMac.replace(":", "").substring(8));
            // its power and battery are the ones the server last heard of
            local.power = bike.power;
            if (bike.battery.containsKey("batteryLevelPercentage")) {
                local.battery = Integer.parseInt(String.valueOf(bike.battery.get("batteryLevelPercentage")));
                local.batteryTemp = Integer.parseInt(String.valueOf(bike.battery.get("batteryTemperature")));
            }
            // its controller's version and faults, its meter's product and firmware, as the seed gives them
            if (bike.ctrVersion != null) local.controller = bike.ctrVersion;
            if (bike.ctrFaults != null) local.faults = Integer.parseInt(bike.ctrFaults, 2);
            local.product = bike.firmwareProduct;
            local.firmware = bike.firmwareVersion;
            // A charger bound to the bike is paired with its controller (its MAC, as binding it over BLE leaves it) and
            // plugged in: the bike passes on its readings.
            for (LocalServer.Device device : server.devices()) {
                if (!bike.code16.equals(device.code16) || !"charger".equals(device.equipmentName)) continue;
                local.charger = String.format("%012X", Long.parseLong(String.valueOf(device.info.get("btmac10"))));
                local.chargerOnline = true;
                local.storedCharges.addAll(server.storedCharges(device.equipmentId));
            }
            // what its SOE battery and its meter stored, for the app to pull
            local.storedCharges.addAll(server.storedCharges(bike.code16));
            local.storedRides.addAll(server.storedRides(bike.code16));
            bikes.add(local);
        }
        // The phone's position (-Dstart.location=latitude,longitude): its GPS reports this fix, and the app may use it
        // (the maps that would ask for it, once loaded, load no map here).
        String[] here = System.getProperty("start.location", "").split(",");
        if (here.length == 2) {
            fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(here[0]));
            fix.setLongitude(Double.parseDouble(here[1]));
            fix.setAccuracy(5);
            Bundle extras = new Bundle();
            extras.putInt("satellites", 8);
            fix.setExtras(extras);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION");
        }
        // The phone's album (-Dstart.picture=file): the media store holds that picture, as one taken on the phone; the
        // app's photo picker lists it and the user picks it there.
        Album.picture = new File(System.getProperty("start.picture", ""));
        if (Album.picture.isFile()) Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        // the code the phone's camera is pointed at (-Dstart.scan): the scanner reads it
        System.setProperty("scan.code", System.getProperty("start.scan", ""));
        String name = System.getProperty("start.activity");
        Intent intent = name == null || name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            if (extra.contains("=")) intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
        new File("target/screens").mkdirs();
        // frames come as the clock moves, as on a phone (the signed-out home's sale list scrolls itself every 10 ms)
        Screens.forMainScreen();
        open(intent);
        settle();
        String typed = "";
        for (String step : System.getProperty("start.clicks", "btn_sure").split(",")) {
            if (step.equals("back")) {
                top().onBackPressed();
                settle();
                continue;
            }
            if (step.equals("key")) {
                // the rider turns each bike's key: a bike that is on goes off, and the other way
                for (LocalBike bike : bikes) bike.power = !bike.power;
                continue;
            }
            if (step.equals("restart")) {
                // the user closes the app (each screen finishes) and opens it again from the launcher, with what it saved
                for (Activity screen : screens) screen.finish();
                settle();
                open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
                settle();
                continue;
            }
            if (step.equals("wait")) {
                for (int i = 0; i < 5; i++) settle();
                continue;
            }
            String id = step.replaceAll("[=#<>].*", "");
            int res = context.getResources().getIdentifier(id, "id", context.getPackageName());
            View view = null;
            for (int i = 0; i < 50 && res != 0 && (view = find(res)) == null; i++) settle();
            if (view instanceof RecyclerView && step.contains("#")) {
                // a user scrolls the list to the item, waiting for it (and the view in it) up to 10 s, as for a view: the
                // list on the topmost screen that shows one
                int item = Integer.parseInt(step.replaceAll(".*#|/.*", ""));
                int child = step.contains("/") ? context.getResources().getIdentifier(step.replaceAll(".*/", ""), "id", context.getPackageName()) : 0;
                for (int i = 0; i < 50; i++) {
                    View found = find(res);
                    if (!(found instanceof RecyclerView)) break;
                    RecyclerView list = (RecyclerView) (view = found);
                    if (list.getAdapter() != null && list.getAdapter().getItemCount() > item) list.scrollToPosition(item);
                    settle();
                    RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(item);
                    if (shown != null && (child == 0 || shown.itemView.findViewById(child) != null)) break;
                }
            }
            if (view == null) {
                System.out.println("== no view " + id + " shown");
                faults.add(step + " is not shown");
            } else if (step.contains("=")) {
                String text = step.substring(step.indexOf('=') + 1);
                if (text.equals("@code")) text = server.lastCode(typed);
                else if (text.matches("1\\d{10}")) typed = text; // a phone number (not a code, a name, ...)
                ((TextView) view).setText(text);
            } else if (step.endsWith(">") || step.endsWith("<")) {
                drag(view, step.endsWith(">"));
            } else if (step.contains("#")) {
                // "id#n/childId": the view childId in it
                String[] at = step.substring(step.indexOf('#') + 1).split("/");
                int item = Integer.parseInt(at[0]);
                RecyclerView.ViewHolder holder = ((RecyclerView) view).findViewHolderForAdapterPosition(item);
                if (holder == null) {
                    System.out.println("== no view " + step + " shown");
                    faults.add(step + " is not shown");
                    settle();
                    continue;
                }
                View row = holder.itemView;
                if (at.length > 1) row = row.findViewById(context.getResources().getIdentifier(at[1], "id", context.getPackageName()));
                if (row.isEnabled()) touch(step, row);
                else System.out.println("== view " + step + " is disabled");
            } else if (!view.isEnabled()) {
                // under a finger a disabled view does nothing
                System.out.println("== view " + id + " is disabled");
            } else {
                touch(id, view);
            }
            settle();
        }
        // the screen settles before it is saved (a tab tapped last has its pages laid out)
        for (int i = 0; i < 5; i++) settle();
        save(top(), String.valueOf(screens.size() + 1));
        for (LocalBike bike : bikes) {
            System.out.println("== bike " + bike.mac + ": power " + (bike.power ? "on" : "off") + ", defence " + bike.defence
                    + ", found " + bike.finds + " times, settings " + bike.settings + ", commands " + bike.commands);
        }
    }

    /** Closes the screens it opened, the last first (tests share one JVM). */
    void close() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (!controllers.get(i).get().isDestroyed()) controllers.get(i).pause().stop().destroy();
        }
    }

    /** The phone's media store: the one picture of the album, under the columns a query names; a later page is empty. */
    public static final class Album extends ContentProvider {
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal cancel) {
            return query(uri, projection, null, null, args == null ? null : args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            try (java.io.InputStream in = new java.io.FileInputStream(picture)) {
                BitmapFactory.decodeStream(in, null, size);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            Map<String, Object> row = new HashMap<>();
            row.put(MediaStore.MediaColumns._ID, 1L);
            row.put(MediaStore.MediaColumns.DATA, picture.getAbsolutePath());
            row.put(MediaStore.MediaColumns.MIME_TYPE, size.outMimeType);
            row.put(MediaStore.MediaColumns.WIDTH, size.outWidth);
            row.put(MediaStore.MediaColumns.HEIGHT, size.outHeight);
            row.put(MediaStore.MediaColumns.SIZE, picture.length());
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, picture.getName());
            row.put(MediaStore.MediaColumns.BUCKET_ID, 1L);
            row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Camera");
            row.put(MediaStore.MediaColumns.DATE_ADDED, picture.lastModified() / 1000);
            row.put(MediaStore.MediaColumns.DATE_MODIFIED, picture.lastModified() / 1000);
            row.put(MediaStore.MediaColumns.ORIENTATION, 0);
            row.put(MediaStore.MediaColumns.DURATION, 0L);
            row.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            String[] columns = projection != null ? projection : row.keySet().toArray(new String[0]);
            MatrixCursor cursor = new MatrixCursor(columns);
            if (order == null || !order.matches(".*offset [1-9].*")) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException("the album is read only");
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException("the album is read only");
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException("the album is read only");
        }
    }

    /** A bound service's connection is handed the service's own name, as Android does (Robolectric hands none). */
    @Implements(android.app.Instrumentation.class)
    public static final class BoundService extends ShadowInstrumentation {
        @Override
        protected ServiceConnectionDataWrapper getServiceConnectionDataWrapper(Intent intent) {
            ServiceConnectionDataWrapper given = super.getServiceConnectionDataWrapper(intent);
            android.content.pm.ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
            android.content.ComponentName name = intent.getComponent() != null ? intent.getComponent() : service == null ? null
                    : new android.content.ComponentName(service.serviceInfo.packageName, service.serviceInfo.name);
            return given.componentNameForBindService != null ? given : new ServiceConnectionDataWrapper(name, given.binderForBindService);
        }
    }

    /** Lets the program run about 0.2 s (its looper, its requests to the server), opening the activities it starts. */
    private void settle() throws Exception {
        for (int i = 0; i < 4; i++) {
            if (fix != null) locate();
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            // a screen that finished is paused, stopped and destroyed, as Android does
            for (ActivityController<? extends Activity> done : controllers) {
                if (done.get().isFinishing() && !done.get().isDestroyed()) done.pause().stop().destroy();
            }
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    // CLEAR_TASK (with NEW_TASK) finishes every screen of the task first, as Android does
                    if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) for (Activity screen : screens) screen.finish();
                    open(next);
                } else if (next.hasExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")) {
                    // The user allows what the screen asks for.
                    String[] names = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                    int[] granted = new int[names.length];
                    shadowOf(top()).receiveResult(next, Activity.RESULT_OK, new Intent()
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted));
                }
            }
            // What the user is told: each toast shown, as it shows.
            List<android.widget.Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (; toasts < shown.size(); toasts++) {
                View view = shown.get(toasts).getView();
                TextView message = view == null ? null : view.findViewById(android.R.id.message);
                System.out.println("== toast: " + (message != null ? message.getText()
                        : org.robolectric.util.ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text")));
            }
            // each popup as it shows, over its screen (a notice that closes itself is seen so)
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && popups.add(dialog)) save(top(), screens.size() + "-popup" + popups.size());
            }
        }
    }

    /**
     * A finger taps the view at its centre, once the user has scrolled it into sight: the touch goes where Android sends
     * it, so a view over it takes it. A view that is 0 px, off the screen or not reached by the touch is a fault, printed
     * ("== view id is 0 px") and kept in {@link #faults}.
     */
    private void touch(String step, View view) throws Exception {
        touch(step, view, true);
    }

    /** The tap; when it did not reach the view and {@code again}, the user taps once more after the screen settles. */
    private void touch(String step, View view, boolean again) throws Exception {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        String fault = view.getWidth() == 0 || view.getHeight() == 0 ? "is 0 px"
                : at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > screen.widthPixels || at[1] + view.getHeight() > screen.heightPixels
                ? "is off the screen" : null;
        if (fault == null) {
            // the view that takes a tap on this one: itself, or the row or tile it lies in
            View taker = view;
            while (!taker.isClickable() && taker.getParent() instanceof View) taker = (View) taker.getParent();
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
            long time = SystemClock.uptimeMillis();
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
            // in a list, a touch is taken for a tap after the tap timeout
            ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout() + 50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (!taker.isPressed()) fault = "is not reached by a touch";
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, y, 0));
        }
        if (fault == null) return;
        if (again && fault.equals("is not reached by a touch")) {
            // the screen may have changed under the finger (a list laid out anew as its data came): a second tap
            settle();
            touch(step, view, false);
            return;
        }
        faults.add(step + " " + fault);
        System.out.println("== view " + step + " " + fault);
    }

    /** A finger drags across the view, from its left edge to its right edge (a slider), or back. */
    private static void drag(View view, boolean right) {
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f, from = right ? 1 : view.getWidth() - 1, to = view.getWidth() - 1 - from;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, to, y, 0));
    }

    /**
     * The GPS fix, from eight satellites, as each location manager gets it (Robolectric gives each screen whose context
     * wraps its own a location manager of its own).
     */
    private void locate() {
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        GnssStatus.Builder satellites = new GnssStatus.Builder();
        for (int s = 1; s <= 8; s++) satellites.addSatellite(GnssStatus.CONSTELLATION_GPS, s, 40f, 45f, s * 40f, true, true, true, false, 0f, false, 0f);
        List<Context> contexts = new ArrayList<>(screens);
        contexts.add(RuntimeEnvironment.getApplication());
        Set<LocationManager> done = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Context owner : contexts) {
            LocationManager manager = owner.getSystemService(LocationManager.class);
            if (!done.add(manager)) continue;
            ShadowLocationManager gps = shadowOf(manager);
            gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            gps.simulateGnssStatusStarted();
            gps.simulateGnssStatusFirstFix(1000);
            gps.simulateGnssStatus(satellites.build());
            gps.simulateLocation(fix);
        }
    }

    private void open(Intent intent) throws Exception {
        if (screens.size() >= 30) return;
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        controllers.add(Robolectric.buildActivity(type, intent).setup());
        Activity activity = controllers.get(controllers.size() - 1).get();
        screens.add(activity);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        save(activity, String.valueOf(screens.size()));
    }

    /**
     * A seed's date relative to the day the start runs: "today 08:00:00" is today's date and that time, "today-2 22:30:00"
     * two days before; any other field as it is.
     */
    private static String day(String field) {
        Matcher relative = relativeDay.matcher(field);
        if (!relative.matches()) return field;
        return LocalDate.now().minusDays(relative.group(1) == null ? 0 : Long.parseLong(relative.group(1)))
                + (relative.group(2) == null ? "" : relative.group(2));
    }

    private static Object value(Class<?> type, String text) {
        if (type == int.class) return Integer.parseInt(text);
        if (type == long.class) return Long.parseLong(text);
        if (type == double.class) return Double.parseDouble(text);
        if (type == boolean.class) return Boolean.parseBoolean(text);
        return text;
    }

    /** The screen on top: the last opened that is not finishing. */
    private Activity top() {
        for (int i = screens.size() - 1; i > 0; i--) {
            if (!screens.get(i).isFinishing()) return screens.get(i);
        }
        return screens.get(0);
    }

    /** The shown view with this id in a popup (popups open in dialogs), else in the topmost screen that has it. */
    private View find(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() && dialog.getWindow() != null ? shown(dialog.getWindow().getDecorView(), id) : null;
            if (view != null) return view;
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            View view = screens.get(i).isFinishing() ? null : shown(screens.get(i).getWindow().getDecorView(), id);
            if (view != null) return view;
        }
        return null;
    }

    /**
     * The shown view with this id under {@code root}: of several (the same page's view on each page of a pager), the one
     * on the screen, as the user sees it; else the first shown.
     */
    private static View shown(View root, int id) {
        List<View> all = new ArrayList<>();
        collectById(root, id, all);
        for (View view : all) if (view.getGlobalVisibleRect(new Rect())) return view;
        return all.isEmpty() ? null : all.get(0);
    }

    private static void collectById(View view, int id, List<View> all) {
        if (!view.isShown()) return;
        if (view.getId() == id) all.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectById(((ViewGroup) view).getChildAt(i), id, all);
        }
    }

    private static void save(Activity activity, String screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        List<View> over = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            android.content.Context owner = dialog.getContext();
            while (!(owner instanceof Activity) && owner instanceof android.content.ContextWrapper) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && dialog.getWindow() != null && owner == activity) {
                dialog.getWindow().getDecorView().draw(canvas);
                collect(dialog.getWindow().getDecorView(), texts);
                over.add(dialog.getWindow().getDecorView());
            }
        }
        File file = new File("target/screens", screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getName() + " -> " + file + "\n" + String.join("\n", texts));
        if (Boolean.getBoolean("start.views")) {
            System.out.print(Screens.views(root));
            // then each popup's over it
            for (View popup : over) System.out.print("-- popup\n" + Screens.views(popup));
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
