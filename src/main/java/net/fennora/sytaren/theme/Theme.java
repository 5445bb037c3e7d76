package net.fennora.sytaren.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import java.io.InputStream;
import java.util.Objects;

/**
 * 一套主题: 方案(group)+类型(dark/light)及其主题包文件.
 * 主题包(assets 中的 apk)加载后, 资源按应用内资源的名称在主题包中查找, 找不到时使用应用自身的资源.
 */
public class Theme {
    private static final String TAG = "Theme";

    @NonNull
    private final ThemeGroup mGroup;
    @NonNull
    private final ThemeType mType;
    @Nullable
    private final String mDir;
    @Nullable
    private final String mFileName;
    @Nullable
    private volatile String mPackageName;
    @Nullable
    private volatile Resources mResources;

    public Theme(@NonNull ThemeGroup group, @NonNull ThemeType type, @Nullable String dir, @Nullable String fileName) {
        mGroup = group;
        mType = type;
        mDir = dir;
        mFileName = fileName;
    }

    /**
     * 复制方案、类型与文件; 主题包资源不复制, 由 ThemeManager 重新加载
     */
    public Theme(@NonNull Theme theme) {
        this(theme.mGroup, theme.mType, theme.mDir, theme.mFileName);
    }

    @NonNull
    public ThemeGroup group() {
        return mGroup;
    }

    @NonNull
    public ThemeType type() {
        return mType;
    }

    @Nullable
    public String dir() {
        return mDir;
    }

    @Nullable
    public String fileName() {
        return mFileName;
    }

    void setPackageName(@Nullable String packageName) {
        mPackageName = packageName;
    }

    void setResources(@Nullable Resources resources) {
        mResources = resources;
    }

    /**
     * 释放主题包资源, 之后的查找都使用应用自身的资源
     */
    public void releaseResources() {
        mResources = null;
        mPackageName = null;
    }

    public boolean isDark() {
        return mType == ThemeType.DARK;
    }

    public boolean isLight() {
        return mType == ThemeType.LIGHT;
    }

    /**
     * 地图主题是否为夜间
     */
    public boolean isMapNight() {
        return mType == ThemeType.DARK;
    }

    @ColorInt
    public int color(@ColorRes int id) {
        int skinId = skinId(id, "color");
        Resources skin = mResources;
        if (skinId != 0 && skin != null) {
            return skin.getColor(skinId, null);
        }
        return appResources().getColor(id, null);
    }

    @Nullable
    public ColorStateList colorStateList(@ColorRes int id) {
        int skinId = skinId(id, "color");
        Resources skin = mResources;
        if (skinId != 0 && skin != null) {
            return skin.getColorStateList(skinId, null);
        }
        return appResources().getColorStateList(id, null);
    }

    @Nullable
    public Drawable drawable(@NonNull Context context, @DrawableRes int id) {
        int skinId = skinId(id, "drawable");
        Resources skin = mResources;
        if (skinId != 0 && skin != null) {
            return skin.getDrawable(skinId, null);
        }
        return context.getDrawable(id);
    }

    /**
     * 按 drawable 名称查找(如壁纸的 horizontal/vertical): 主题包中有同名资源时用主题包的, 否则用应用自身的, 都没有时为 null
     */
    @Nullable
    public Drawable drawable(@NonNull Context context, @Nullable String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        Resources skin = mResources;
        String packageName = mPackageName;
        if (skin != null && packageName != null) {
            int skinId = skin.getIdentifier(name, "drawable", packageName);
            if (skinId != 0) {
                return skin.getDrawable(skinId, null);
            }
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : context.getDrawable(id);
    }

    @Nullable
    public Bitmap bitmap(@NonNull Context context, @Nullable String name) {
        return toBitmap(drawable(context, name));
    }

    @Nullable
    public Bitmap bitmap(@NonNull Context context, @DrawableRes int id) {
        return toBitmap(drawable(context, id));
    }

    @Nullable
    private static Bitmap toBitmap(@Nullable Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @NonNull
    public String string(@NonNull Context context, @StringRes int id) {
        int skinId = skinId(id, "string");
        Resources skin = mResources;
        if (skinId != 0 && skin != null) {
            return skin.getString(skinId);
        }
        return context.getString(id);
    }

    @NonNull
    public InputStream openRawResource(@NonNull Context context, @RawRes int id) {
        int skinId = skinId(id, "raw");
        Resources skin = mResources;
        if (skinId != 0 && skin != null) {
            return skin.openRawResource(skinId);
        }
        return context.getResources().openRawResource(id);
    }

    /**
     * 主题包中与应用资源 id 同名同类型的资源 id, 没有主题包或没有该资源时为 0
     */
    private int skinId(int id, @NonNull String type) {
        Resources skin = mResources;
        String packageName = mPackageName;
        if (skin == null || packageName == null) {
            return 0;
        }
        String name = ThemeManager.get().getResourceEntryName(id);
        if (name == null) {
            return 0;
        }
        return skin.getIdentifier(name, type, packageName);
    }

    @NonNull
    private static Resources appResources() {
        Context context = ThemeManager.get().mAppContext;
        if (context == null) {
            throw new IllegalStateException("ThemeManager.init() has not been called");
        }
        return context.getResources();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Theme)) return false;
        Theme theme = (Theme) o;
        return mGroup == theme.mGroup && mType == theme.mType
                && Objects.equals(mDir, theme.mDir) && Objects.equals(mFileName, theme.mFileName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mGroup, mType, mDir, mFileName);
    }

    @NonNull
    @Override
    public String toString() {
        return "Theme{group=" + mGroup + ", type=" + mType + ", dir='" + mDir + "', fileName='" + mFileName
                + "', packageName='" + mPackageName + "', loaded=" + (mResources != null) + "}";
    }
}
