package net.fennora.sytaren.config.local;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

/**
 * UI part of a key config ("ui"): the car font, the car desktop entry, the palace item size, the
 * root class of the virtual screen and the order of the home widgets.
 */
public class EcUiConfig {
    private static final String TAG = "EcUiConfig";

    /** Font file in the assets, e.g. "fonts/car.ttf". */
    @SerializedName("typeface")
    private String typefacePath;
    /** Drawable name of the car desktop icon. */
    @SerializedName("carDesktopIcon")
    private String carDesktopIcon;
    @SerializedName("carDesktopTitle")
    private String carDesktopTitleString;
    @SerializedName("palaceItemWidth")
    private int palaceItemWidth;
    @SerializedName("palaceItemHeight")
    private int palaceItemHeight;
    @SerializedName("palaceMinColSpace")
    private int palaceMinColSpace;
    @SerializedName("palaceMinRowSpace")
    private int palaceMinRowSpace;
    @SerializedName("virtualScreenRootClass")
    private String virtualScreenRootClass;
    @SerializedName("homeWidgetSort")
    private List<String> homeWidgetSort;

    private transient Typeface typeface;

    /**
     * Loaded once from the assets; null when no font is configured or the file can't be read.
     */
    @Nullable
    public synchronized Typeface getTypeface() {
        if (typeface == null && !TextUtils.isEmpty(typefacePath)) {
            try {
                typeface = Typeface.createFromAsset(MainApplication.getInstance().getAssets(), typefacePath);
            } catch (RuntimeException e) {
                L.e(TAG, "typeface " + typefacePath + ": " + e);
            }
        }
        return typeface;
    }

    /**
     * The drawable id of the configured icon name, 0 when none is configured or found.
     */
    public int getCarDesktopIconResId() {
        if (TextUtils.isEmpty(carDesktopIcon)) {
            return 0;
        }
        Context context = MainApplication.getInstance();
        return context.getResources().getIdentifier(carDesktopIcon, "drawable", context.getPackageName());
    }

    @Nullable
    public String getCarDesktopTitleString() {
        return carDesktopTitleString;
    }

    public int getPalaceItemWidth() {
        return palaceItemWidth;
    }

    public int getPalaceItemHeight() {
        return palaceItemHeight;
    }

    public int getPalaceMinColSpace() {
        return palaceMinColSpace;
    }

    public int getPalaceMinRowSpace() {
        return palaceMinRowSpace;
    }

    @Nullable
    public String getVirtualScreenRootClass() {
        return virtualScreenRootClass;
    }

    @Nullable
    public List<String> getHomeWidgetSort() {
        return homeWidgetSort;
    }
}
