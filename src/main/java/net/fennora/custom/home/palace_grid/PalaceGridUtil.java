/*
 * Builds the tint list for grid icons: selected maps to ripple_disable, pressed to ripple_pressed,
 * anything else to transparent.
 */
package net.fennora.custom.home.palace_grid;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;

import net.fennora.custom.home.R;

public abstract class PalaceGridUtil {
    public static ColorStateList getImageTintList(Resources resources) {
        // ColorStateList uses the first matching set, so a view both selected and pressed gets the
        // selected colour.
        int[][] stateSetList = {{android.R.attr.state_selected}, {android.R.attr.state_pressed}, {-android.R.attr.state_pressed}};
        int[] colorList = {
                resources.getColor(R.color.ripple_disable),
                resources.getColor(R.color.ripple_pressed),
                Color.TRANSPARENT
        };
        return new ColorStateList(stateSetList, colorList);
    }
}
