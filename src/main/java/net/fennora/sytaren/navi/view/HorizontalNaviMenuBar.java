package net.fennora.sytaren.navi.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.navi.view.entity.MenuBarItem;

/**
 * A row of shortcut entries (icon above name) on the phone destination page. A tap or long press
 * is reported to the entry's listener with its index; the bar is shown in landscape only.
 */
public class HorizontalNaviMenuBar extends LinearLayout {

    private final List<MenuBarItem> items = new ArrayList<>();

    public HorizontalNaviMenuBar(Context context) {
        this(context, null);
    }

    public HorizontalNaviMenuBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setMenuBarItems(@NonNull List<MenuBarItem> menuBarItems) {
        items.clear();
        items.addAll(menuBarItems);
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            final MenuBarItem item = items.get(i);
            TextView entry = new TextView(getContext());
            entry.setText(item.getName());
            entry.setGravity(Gravity.CENTER);
            if (item.getDrawable() != 0) {
                entry.setCompoundDrawablesWithIntrinsicBounds(0, item.getDrawable(), 0, 0);
            }
            entry.setOnClickListener(v -> {
                if (item.getListener() != null) {
                    item.getListener().onMenuClick(index, false);
                }
            });
            entry.setOnLongClickListener(v -> {
                if (item.getListener() != null) {
                    item.getListener().onMenuLongClick(index, false);
                    return true;
                }
                return false;
            });
            addView(entry, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * @param orientation Configuration.ORIENTATION_*; the bar shows in landscape and hides in
     *                    portrait
     */
    public void onOrientationChanged(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setVisibility(GONE);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setVisibility(VISIBLE);
        }
    }
}
