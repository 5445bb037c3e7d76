/*
 * An ArrayList of map points that skips a new point equal to its current last point, both for
 * single adds and for the first point of a batch. Elements are cast to LatLng, so any other
 * element type fails with ClassCastException. The last point is compared only once the list holds
 * more than one element; with zero or one element, everything is appended.
 */
package net.fennora.sytaren.navi.presenter.overlay;

import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CustomArrayList<T> extends ArrayList<T>{
    /**
     * Null or empty input is ignored. With list [A, B], adding [B, C] appends only C, while [C, D]
     * appends both. If the list has two or more points and the batch starts with null, nothing is
     * added. The argument must be a List because of the casts.
     */
    private void addUnique(@Nullable Collection collection) {
        if(collection != null && collection.size() > 0) {
            LatLng point1 = null;
            if(size() > 1){
                point1 = (LatLng) get(size() - 1);
            }

            // point2 is the first point of the collection, compared with the current last point.
            LatLng point2 = (LatLng) ((List)collection).get(0);
            if (point1 == null){
                super.addAll(collection);
            } else {
                if (point2 != null){
                    if (!(point1.longitude == point2.longitude && point1.latitude == point2.latitude)) {
                        super.addAll(collection);
                    } else {
                        super.addAll(((List)collection).subList(1,collection.size()));
                    }
                }
            }
        }
    }

    // ---------- 重载方法 ---------
    // 当尝试添加到集合内时
    @Override
    public final boolean add(@Nullable T element) {
        // Returns false for null or for a duplicate of the last point. The check applies only when
        // size() > 1, so a second identical point is still accepted.
        boolean result = false;
        if (element != null){
            LatLng point1 = null;
            if(size() > 1){
                point1 = (LatLng) get(size() - 1);
            }
            if (point1 == null) {
                super.add(element);
                result =  true;
            } else {
                LatLng point2 = (LatLng) element;
                if (!(point1.longitude == point2.longitude && point1.latitude == point2.latitude)) {
                    result = super.add(element);
                }
            }
        }
        return  result;
    }

    // 当尝试添加到批集合内时
    @Override
    public final boolean addAll(Collection<? extends T> collection) {
        // Returns true even when nothing was appended.
        addUnique(collection);
        return true;
    }

    // ---------- 添加的提供方法 ---------
    // 当尝试添加到集合内时
    public final boolean addUnique(CustomArrayList<T> singlePiece) {
        // The cast to raw Collection selects the private overload instead of calling this method
        // again.
        addUnique((Collection) singlePiece);
        return true;
    }

}
