package net.fennora.sytaren.common.inter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Shared pieces of the speech multi-choice pages: one choice ({@link ItemEntry}), the page's custom item view
 * and selection ({@link CustomItem}), the multi-select strategy and the default wake-up name.
 */
public class SpeechConstant {
    /** The default wake-up name ("你好小亿"). */
    public static final String DEFAULT_WVW_WORDS = "小亿";

    private SpeechConstant() {
    }

    /**
     * When the choice page is shown: only for several results, or always (even for one).
     */
    public static final class MulSelStrategy {
        public static final int MULTIPLE_ONLY = 0;
        public static final int ALWAYS = 1;

        private MulSelStrategy() {
        }
    }

    /**
     * One choice of a speech result list.
     */
    public abstract static class ItemEntry {
        private int order;
        @Nullable
        private transient Runnable action;

        public abstract String getTitle();

        @Nullable
        public abstract String getSubTitle();

        @Nullable
        public abstract String getDescription();

        @Nullable
        public abstract Drawable getDrawable(ImageView view);

        /**
         * Whether the row at this position shows an icon: when the entry has one.
         */
        public boolean hasDrawable(int position) {
            return getDrawable(null) != null;
        }

        /**
         * What the speech reads for this choice: its title.
         */
        public String ttsContent() {
            return getTitle();
        }

        /** The choice's number as shown (for pages that select by number). */
        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        /** What choosing this entry does. */
        public void setAction(@Nullable Runnable action) {
            this.action = action;
        }

        /** Carries out the choice; an entry without an action only logs. */
        public void execute() {
            if (action != null) {
                action.run();
            } else {
                net.fennora.sytaren.utils.L.d("SpeechConstant", "no action for " + getTitle());
            }
        }
    }

    /**
     * The custom part of a choice page: its own row view, type, strategy and the selected row.
     */
    public static class CustomItem {
        /** Custom page kinds that are map pages (POI search, setting home/company). */
        public static final int MAP_TYPES = 2 | 4 | 8;
        /** The words the user searched for on this page. */
        @Nullable
        public String keyWords;
        private int selectIndex = -1;

        /**
         * A custom row view; null keeps the page's standard row.
         */
        @Nullable
        public View bindView(Context context, @NonNull ItemEntry entry, int position, @Nullable View convertView) {
            return null;
        }

        /** Bit flags of the custom page kind; 0 for a plain list. */
        public int getCustomItemType() {
            return 0;
        }

        /** The page is a map page (shown by the map, not as a list). */
        public boolean isMapType() {
            return (getCustomItemType() & MAP_TYPES) != 0;
        }

        public int getMulSelStrategy() {
            return MulSelStrategy.MULTIPLE_ONLY;
        }

        /**
         * The row background on the car; null keeps the theme's.
         */
        @Nullable
        public Drawable getMirrorItemBackGroundColor(Context context) {
            return null;
        }

        /**
         * The selected row's colour on the car; 0 keeps the theme's.
         */
        public int getMirrorItemSelectedColor(Context context) {
            return 0;
        }

        /** The chosen row, counted from 1. */
        public void setSelectIndex(int index) {
            selectIndex = index;
        }

        public int getSelectIndex() {
            return selectIndex;
        }
    }
}
