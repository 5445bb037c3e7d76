/*
 * Holds the segments of one walking route and passes windows of them, chosen by a progress index,
 * to wnplatform.a_2 with the tag "normal". updatePlan rebuilds the list from a WalkPlan,
 * converting coordinates with CoordinateUtil, and records the first traffic-mark point. It then
 * resets the window state and, when there are segments, blocks until requestSegments delivers an
 * index. That handoff runs through the cachedAppVersion monitor: RouteNotifier stores PackageType
 * and calls notifyAll, and the waiting thread reads it. getSegmentWindow remembers where its last
 * window ended and returns null when that would not change.
 */
package com.baidu.platform.comapi.wnplatform.j;

import com.baidu.ar.marker.model.Existance;
import com.baidu.ar.marker.model.Segments;
import com.baidu.entity.pb.WalkPlan;
import com.baidu.mapapi.map.MapLanguage;
import com.baidu.platform.comapi.basestruct.Point;
import com.baidu.platform.comapi.location.CoordinateUtil;
import com.baidu.platform.comapi.walknavi.b_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalkRouteManager {

    public static final String TAG = "o";
    /**
     * Lazily created single instance returned by getInstance.
     */
    private static WalkRouteManager encryptedToken;
    private List<a_2> isSlow;
    private Point trafficPoint;
    /**
     * Exclusive end of the last window returned; reset puts it back to 0.
     */
    private int controlSmoothing = 0;
    /**
     * Latest index stored by RouteNotifier; it is 0 after reset, and updatePlan waits while it is
     * 0.
     */
    private int PackageType = 0;
    private final Object cachedAppVersion = new Object();
    /**
     * Set by reset so that the next window request recomputes the running totals.
     */
    private boolean WalkNavi = false;

    public static int setPendingIndex(WalkRouteManager manager, int index) {
        manager.PackageType = index;
        return index;
    }

    public static Object getLock(WalkRouteManager manager) {
        return manager.cachedAppVersion;
    }

    public static List getSegments(WalkRouteManager manager) {
        return manager.isSlow;
    }

    public static List getSegmentsFor(WalkRouteManager manager, int progress) {
        return manager.getSegmentWindow(progress);
    }

    private WalkRouteManager() {
    }

    /**
     * The static synchronized method and the inner block both lock WalkRouteManager.class, so only
     * one instance is created.
     */
    public static synchronized WalkRouteManager getInstance() {
        WalkRouteManager walkRouteManager;
        synchronized (WalkRouteManager.class) {
            if (encryptedToken == null) {
                encryptedToken = new WalkRouteManager();
            }
            walkRouteManager = encryptedToken;
        }
        return walkRouteManager;
    }

    /**
     * Each point's integer x and y go through bd09mcTogcj02ll, and the output keeps the input
     * order as [x, y] pairs of the converted point.
     */
    private ArrayList<double[]> convertToGcjCoords(ArrayList<Point> points) {
        ArrayList<double[]> coords = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            Point converted = CoordinateUtil.bd09mcTogcj02ll(point.getIntX(), point.getIntY());
            coords.add(new double[]{converted.getDoubleX(), converted.getDoubleY()});
        }
        return coords;
    }

    /**
     * Falls back to (0, 0) when there are no segments or the first segment has no points.
     */
    public Point getPoint() {
        Point point = new Point(0, 0);
        List<a_2> list = this.isSlow;
        if (list != null && list.size() > 0 && this.isSlow.get(0).getPoints().size() > 0) {
            ArrayList arrayList = (ArrayList) this.isSlow.get(0).getPoints();
            double[] first = (double[]) arrayList.get(0);
            point.setDoubleX(first[0]);
            point.setDoubleY(first[1]);
        }
        return point;
    }

    /**
     * An entry with no points, or whose conversion yields none, adds no segment; each segment that
     * is added gets its Existance placed at its last converted coordinate.
     */
    private void addSegments(ArrayList<com.baidu.platform.comapi.wnplatform.p.i.b> list) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            com.baidu.platform.comapi.wnplatform.p.i.b segmentInfo = list.get(i);
            if (segmentInfo.e.size() > 0) {
                ArrayList<double[]> coords = convertToGcjCoords(segmentInfo.e);
                if (coords.size() > 0) {
                    a_2 segment = new a_2();
                    Existance existance = new Existance();
                    existance.setType(segmentInfo.b);
                    existance.setLatlng(coords.get(coords.size() - 1));
                    existance.setStreetName(segmentInfo.a);
                    existance.setDirectionType(segmentInfo.d);
                    segment.setExistance(existance);
                    segment.a = segmentInfo.c;
                    segment.setPoints(coords);
                    segment.setPointsCount(coords.size());
                    this.isSlow.add(segment);
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("x", coords.get(coords.size() - 1)[0]);
                        jsonObject.put("y", coords.get(coords.size() - 1)[1]);
                        jsonObject.put("type", segmentInfo.b);
                        jsonArray.put(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public Point getTrafficPoint() {
        return this.trafficPoint;
    }

    /**
     * Looks only at leg 0 of the chosen route and takes the first step with walk type 2, using the
     * first two values of its mark list as x and y; an out-of-range route index, or no such step,
     * leaves trafficPoint null.
     */
    private void findTrafficPoint(WalkPlan walkPlan, int routeIndex) {
        if (routeIndex < walkPlan.getRoutesCount()) {
            WalkPlan.Routes.Legs legs = walkPlan.getRoutes(routeIndex).getLegs(0);
            for (int i = 0; i < legs.getStepsCount(); i++) {
                WalkPlan.Routes.Legs.Steps steps = legs.getSteps(i);
                if (steps.getWalkType() == 2) {
                    List<Integer> strafficmarkLocList = steps.getStrafficmarkLocList();
                    this.trafficPoint = new Point(strafficmarkLocList.get(0).intValue(), strafficmarkLocList.get(1).intValue());
                    return;
                }
            }
        }
    }

    public void updatePlan(WalkPlan walkPlan, int i2, MapLanguage mapLanguage) {
        if (walkPlan != null) {
            this.isSlow = new CopyOnWriteArrayList();
            this.trafficPoint = null;
            int routeIndex;
            // Mode 0 uses the route index from b_2.a().b(), and any other mode uses route 0.
            if (i2 == 0) {
                routeIndex = b_2.a().b();
            } else {
                routeIndex = 0;
            }
            addSegments(com.baidu.platform.comapi.wnplatform.p.i.a(walkPlan, routeIndex, mapLanguage));
            findTrafficPoint(walkPlan, routeIndex);
            // reset clears the stored index, so the wait below lasts until a RouteNotifier posts a
            // new one.
            reset();
            // Any exception here, including interruption of the wait, ends the method without
            // output.
            try {
                List<a_2> segments = this.isSlow;
                if (segments != null && !segments.isEmpty()) {
                    // Block until the first progress value has been delivered.
                    synchronized (this.cachedAppVersion) {
                        if (this.PackageType == 0) {
                            this.cachedAppVersion.wait();
                        }
                    }
                    List<Segments> visible = getSegmentWindow(this.PackageType);
                    if (visible != null) {
                        com.baidu.platform.comapi.wnplatform.a_2.a().a(visible, "normal");
                    }
                }
            } catch (Exception unused) {
            }
        }
    }

    // Returns the segments around the given progress, or null if the visible range has not changed.
    private synchronized List<Segments> getSegmentWindow(int progress) {
        int size = this.isSlow.size();
        int last = size - 1;
        // After a reset, each segment's b becomes the sum of a over itself and every later
        // segment: a values 5, 3, 2 give b values 10, 5, 2.
        if (this.WalkNavi) {
            this.WalkNavi = false;
            int total = 0;
            for (int i = last; i >= 0; i--) {
                a_2 segment = this.isSlow.get(i);
                total += segment.a;
                segment.b = total;
            }
        }
        // The anchor is the first segment whose b is at most progress, and the window runs from 6
        // segments before it to 3 after it. With 20 segments where b = 20 - i, progress 6 anchors
        // at i = 14, returns 8..17 and stores 18. Progress 6 again computes end 18 and gets null.
        // Once a window reaching the list's end is stored, every call returns null until reset.
        for (int i = 0; i < size; i++) {
            if (progress - this.isSlow.get(i).b >= 0) {
                int start = i - 6;
                int end = i + 4;
                int previousEnd = this.controlSmoothing;
                if (end == previousEnd || previousEnd == size) {
                    return null;
                }
                int from = start >= 0 ? start : 0;
                if (end > size) {
                    end = size;
                }
                this.controlSmoothing = end;
                List<a_2> subList = this.isSlow.subList(from, end);
                return new CopyOnWriteArrayList(subList);
            }
        }
        return null;
    }

    /**
     * Runs under the handoff lock, so a notifier cannot store an index between these writes.
     */
    public void reset() {
        synchronized (this.cachedAppVersion) {
            this.WalkNavi = true;
            this.controlSmoothing = 0;
            this.PackageType = 0;
        }
    }

    /**
     * Returns at once, and a RouteNotifier delivers the index on the k.b() executor.
     */
    public void requestSegments(int i2) {
        com.baidu.platform.comapi.util.k.b().execute(new RouteNotifier(this, i2));
    }
}
