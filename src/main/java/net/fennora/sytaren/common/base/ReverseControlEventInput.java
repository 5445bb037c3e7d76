package net.fennora.sytaren.common.base;

import android.accessibilityservice.GestureDescription;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.InputDevice;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.SendService;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.Protocol;

/**
 * Touches from the car (reverse control): car screen points are mapped onto the projected display and handed
 * to the projected page as motion events (several fingers by slot), or, when the phone screen itself is
 * mirrored, played on it as accessibility gestures.
 */
public class ReverseControlEventInput {
    private static final String TAG = "ReverseControlEventInput";

    private final MediaProjectService service;
    /** Fingers down now, by slot, in display coordinates. */
    private final SparseArray<PointF> pointers = new SparseArray<>();
    private long downTime;
    @Nullable
    private PointF gestureStart;
    private long gestureStartTime;
    private int cutoutHeight;
    private int statusHeight;
    private int navigationBarHeight;
    private boolean fullScreen;

    public ReverseControlEventInput(@NonNull MediaProjectService service) {
        this.service = service;
    }

    /** The phone page's insets, for gestures played on the phone screen. */
    public void setActivitySize(int cutoutHeight, int statusHeight, int navigationBarHeight, boolean fullScreen) {
        this.cutoutHeight = cutoutHeight;
        this.statusHeight = statusHeight;
        this.navigationBarHeight = navigationBarHeight;
        this.fullScreen = fullScreen;
    }

    /** Forgets every finger (the connection ended). */
    public synchronized void resetAllPoint() {
        pointers.clear();
        gestureStart = null;
    }

    /**
     * Maps a point of the car's image ({@code imgW} x {@code imgH}) onto the display ({@code displayW} x
     * {@code displayH}); 1 when the point lies on the image, 0 (nothing to inject) when it doesn't.
     */
    public static float mapPoint(int orientation, int x, int y, int imgW, int imgH, int displayW, int displayH,
                                 @NonNull PointF out, String tag, @NonNull StringBuilder log) {
        log.append(tag).append(" orientation:").append(orientation).append(" (").append(x).append(',').append(y)
                .append(") img:").append(imgW).append('x').append(imgH).append(" display:").append(displayW).append('x').append(displayH);
        if (imgW <= 0 || imgH <= 0 || x < 0 || y < 0 || x > imgW || y > imgH) {
            log.append(" out of image");
            return 0f;
        }
        int width = displayW > 0 ? displayW : imgW;
        int height = displayH > 0 ? displayH : imgH;
        out.set(x * (float) width / imgW, y * (float) height / imgH);
        log.append(" -> (").append(out.x).append(',').append(out.y).append(')');
        return 1f;
    }

    /** One finger's event at display coordinates, handed to the projected page of that display. */
    public void injectMotionEvent(int source, int action, int deviceId, long eventTime, float x, float y, float pressure, int displayId) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = eventTime;
        }
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, pressure, 1f, 0, 1f, 1f, deviceId, 0);
        event.setSource(source);
        dispatch(event, displayId);
    }

    /**
     * A car touch on the split screen or virtual screen: the point, less the image's top-left corner, mapped to
     * the virtual display when {@code scaleToDisplay}, else used as is.
     */
    public void injectMotionEventSplit(@NonNull Protocol.ReqConfigCapture config, @NonNull Protocol.ReqScreenEvent event,
                                       @NonNull Point leftTop, int orientation, boolean scaleToDisplay, int index) {
        int displayId = config.getDisplayId();
        PointF point = new PointF(event.pointX - leftTop.x, event.pointY - leftTop.y);
        if (scaleToDisplay) {
            Point image = config.getDeviceVideoSize();
            Point display = service.getVirtualDisplaySize(displayId);
            StringBuilder log = new StringBuilder();
            if (mapPoint(orientation, (int) point.x, (int) point.y, image.x, image.y,
                    display != null ? display.x : 0, display != null ? display.y : 0, point, "split", log) == 0f) {
                L.v(TAG, log.toString());
                return;
            }
        }
        injectSlot(event.eventType, index, point, displayId);
    }

    /** A car touch on the mirrored image of the phone (RV), mapped onto the virtual display. */
    public void injectMotionEventByRV(@NonNull Protocol.ReqConfigCapture config, @NonNull Protocol.ReqScreenEvent event,
                                      @NonNull Point leftTop, int orientation) {
        int displayId = config.getDisplayId();
        Point image = config.getDeviceVideoSize();
        Point display = service.getVirtualDisplaySize(displayId);
        PointF point = new PointF();
        StringBuilder log = new StringBuilder();
        if (mapPoint(orientation, event.pointX - leftTop.x, event.pointY - leftTop.y, image.x, image.y,
                display != null ? display.x : 0, display != null ? display.y : 0, point, "rv", log) == 0f) {
            L.v(TAG, log.toString());
            return;
        }
        injectSlot(event.eventType, event.slot, point, displayId);
    }

    /**
     * A car touch played on the phone screen through the accessibility service: the path from where the finger
     * went down to where it went up, in screen coordinates.
     */
    public void injectMotionEventAccessibility(@NonNull Protocol.ReqConfigCapture config, @NonNull Protocol.ReqScreenEvent event,
                                               @NonNull Point leftTop, int orientation) {
        Point image = config.getDeviceVideoSize();
        Point screen = new Point();
        MediaProjectService.getDefaultDisplay().getRealSize(screen);
        PointF point = new PointF();
        StringBuilder log = new StringBuilder();
        if (mapPoint(orientation, event.pointX - leftTop.x, event.pointY - leftTop.y, image.x, image.y, screen.x, screen.y, point, "accessibility", log) == 0f) {
            L.v(TAG, log.toString());
            return;
        }
        if (!fullScreen) {
            point.y = Math.max(0f, Math.min(point.y, screen.y - navigationBarHeight));
        }
        synchronized (this) {
            if (event.eventType == Protocol.EIPT.IPT_DOWN) {
                gestureStart = point;
                gestureStartTime = SystemClock.uptimeMillis();
            } else if (event.eventType == Protocol.EIPT.IPT_UP && gestureStart != null) {
                playGesture(gestureStart, point, Math.max(1L, SystemClock.uptimeMillis() - gestureStartTime));
                gestureStart = null;
            }
        }
    }

    private void playGesture(@NonNull PointF from, @NonNull PointF to, long duration) {
        SendService accessibility = SendService.getInstance();
        if (accessibility == null) {
            L.w(TAG, "accessibility service not running, cutout " + cutoutHeight + ", status " + statusHeight);
            return;
        }
        Path path = new Path();
        path.moveTo(from.x, from.y);
        path.lineTo(to.x, to.y);
        GestureDescription gesture = new GestureDescription.Builder()
                .addStroke(new GestureDescription.StrokeDescription(path, 0, duration))
                .build();
        accessibility.dispatchGesture(gesture, null, null);
    }

    /** Tracks the finger of this slot and sends the event with every finger down. */
    private synchronized void injectSlot(short type, int slot, @NonNull PointF point, int displayId) {
        long now = SystemClock.uptimeMillis();
        int action;
        if (type == Protocol.EIPT.IPT_DOWN) {
            pointers.put(slot, point);
            if (pointers.size() == 1) {
                downTime = now;
                action = MotionEvent.ACTION_DOWN;
            } else {
                action = MotionEvent.ACTION_POINTER_DOWN | (pointers.indexOfKey(slot) << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
            }
        } else if (type == Protocol.EIPT.IPT_MOVE) {
            if (pointers.indexOfKey(slot) < 0) {
                return;
            }
            pointers.put(slot, point);
            action = MotionEvent.ACTION_MOVE;
        } else if (type == Protocol.EIPT.IPT_UP) {
            if (pointers.indexOfKey(slot) < 0) {
                return;
            }
            pointers.put(slot, point);
            action = pointers.size() == 1 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_POINTER_UP | (pointers.indexOfKey(slot) << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        } else {
            return;
        }
        int count = pointers.size();
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = pointers.keyAt(i);
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = pointers.valueAt(i).x;
            coords[i].y = pointers.valueAt(i).y;
            coords[i].pressure = 1f;
            coords[i].size = 1f;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        if (type == Protocol.EIPT.IPT_UP) {
            pointers.remove(slot);
        }
        dispatch(event, displayId);
    }

    private void dispatch(@NonNull MotionEvent event, int displayId) {
        IMediaProjectionListener listener = service.mOutListener;
        if (listener == null) {
            event.recycle();
            return;
        }
        CBThreadPoolExecutor.runOnMainThread(() -> {
            listener.dispatchTouchEventFromCar(event, displayId);
            event.recycle();
        });
    }
}
