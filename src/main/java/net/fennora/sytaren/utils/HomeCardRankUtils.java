/*
 * Keeps a fixed ranking of home grid card keys and uses it to find where a card should be inserted
 * among the cards already in the palace grid. init fills the static list and must run before
 * findRightPosition; otherwise findRightPosition walks an empty list and returns 0.
 */
package net.fennora.sytaren.utils;

import android.text.TextUtils;

import java.util.ArrayList;

import net.fennora.sytaren.mirror.PalaceGridItemFloatingMirror;
import net.fennora.sytaren.mirror.PalaceGridItemSplitMirror;
import net.fennora.custom.home.palace_grid.PalaceGridHolder;

public class HomeCardRankUtils {

    private static final String TAG = "HomeCardRankUtils";

    public static final ArrayList<String> rankList = new ArrayList<>();

    /**
     * Walks the ranking up to key, remembers the grid position of the last earlier-ranked card
     * that is present, and returns one past it. Example: for the floating-mirror key, with
     * carDesktop at position 0 and the split mirror absent, the result is 1. If no earlier card is
     * present the result is 0, and a key missing from the ranking walks the whole list.
     */
    public static int findRightPosition(PalaceGridHolder palaceGridHolder, String key) {
        String previousKey = null;
        int index = -1;
        for (int i = 0; i < rankList.size(); i++) {
            String model = rankList.get(i);
            if (TextUtils.equals(model, key)) {
                break;
            }
            int tmpIndex = palaceGridHolder.findPositionWithPalaceGrid(model);
            if (tmpIndex == -1) {
                L.w(TAG, model + " not found");
            } else {
                L.d(TAG, model + ", index = " + tmpIndex);
                index = tmpIndex;
            }
            previousKey = model;
        }
        L.d(TAG, "findRightPosition: index = " + (index + 1) + ", key = " + key + ", previousKey = " + previousKey);
        return index + 1;
    }

    public static void init() {
        // Clearing first keeps repeated init calls from adding duplicate entries. The order of the
        // adds is the ranking order.
        rankList.clear();
        rankList.add("carDesktop");
        rankList.add(PalaceGridItemSplitMirror.KEY_SPLIT_MIRROR);
        rankList.add(PalaceGridItemFloatingMirror.KEY_FLOATING_MIRROR);
        rankList.add("twinSpace_home");
        rankList.add("twinSpace_more");
        rankList.add("browse");
        rankList.add("navi");
        rankList.add("baidu_map");
        rankList.add("qqMusic");
        rankList.add("xmly");
        rankList.add("radio");
        rankList.add("localMusic");
        rankList.add("phoneMirrorManager");
        rankList.add("phone");
        rankList.add("weather");
        rankList.add("talkie");
        rankList.add("setting");
        L.d(TAG, "init() mRankList size is: " + rankList.size());
    }

}
