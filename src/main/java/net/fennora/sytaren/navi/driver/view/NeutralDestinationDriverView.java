package net.fennora.sytaren.navi.driver.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;

/**
 * The destination page of the phone map: back and voice, home and company (tap to go, long press
 * to change), favorites and nearby, and the search history (tap shows the place, the arrow starts
 * the route, the cross deletes it). While the car is connected, voice input is taken by the car.
 */
public class NeutralDestinationDriverView extends LinearLayout implements OnThemeChangedListener {

    public interface OnActionListener {
        void onBackClick();

        void onVoiceClick();

        void onHomeClick(boolean voice);

        void onHomeLongClick(boolean voice);

        void onCompanyClick(boolean voice);

        void onCompanyLongClick(boolean voice);

        void onFavoriteClick(boolean voice);

        void onNearbyClick(boolean voice);

        void onHistoryDeleteClick(@NonNull SearchAddress searchAddress);

        void onKeywordItemClick(@NonNull SearchAddress searchAddress);

        void onPoiItemClick(@NonNull SearchAddress searchAddress);

        void onItemNavigationClick(@NonNull SearchAddress searchAddress);
    }

    private final TextView voiceView;
    private final LinearLayout historyList;
    private final TextView emptyHistoryView;
    private final List<TextView> texts = new ArrayList<>();
    @Nullable
    private OnActionListener actionListener;

    public NeutralDestinationDriverView(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout top = row(context);
        addEntry(top, "←", () -> { if (actionListener != null) actionListener.onBackClick(); }, null);
        voiceView = addEntry(top, "🎤", () -> { if (actionListener != null) actionListener.onVoiceClick(); }, null);
        addView(top);
        LinearLayout shortcuts = row(context);
        addEntry(shortcuts, context.getString(R.string.add_home_address),
                () -> { if (actionListener != null) actionListener.onHomeClick(false); },
                () -> { if (actionListener != null) actionListener.onHomeLongClick(false); });
        addEntry(shortcuts, context.getString(R.string.add_company_address),
                () -> { if (actionListener != null) actionListener.onCompanyClick(false); },
                () -> { if (actionListener != null) actionListener.onCompanyLongClick(false); });
        addEntry(shortcuts, "★", () -> { if (actionListener != null) actionListener.onFavoriteClick(false); }, null);
        addEntry(shortcuts, "⌖", () -> { if (actionListener != null) actionListener.onNearbyClick(false); }, null);
        addView(shortcuts);
        emptyHistoryView = new TextView(context);
        emptyHistoryView.setText(R.string.search_no_history);
        texts.add(emptyHistoryView);
        addView(emptyHistoryView);
        historyList = new LinearLayout(context);
        historyList.setOrientation(VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(historyList);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        onPxcConnectChanged();
    }

    private static LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private TextView addEntry(LinearLayout parent, String text, Runnable click, @Nullable Runnable longClick) {
        TextView entry = new TextView(getContext());
        entry.setText(text);
        entry.setOnClickListener(v -> click.run());
        if (longClick != null) {
            entry.setOnLongClickListener(v -> {
                longClick.run();
                return true;
            });
        }
        texts.add(entry);
        parent.addView(entry, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return entry;
    }

    public void setActionListener(@Nullable OnActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Shows the search history, newest first as given. Entries without an id are keywords, the
     * others places.
     */
    public void onLoadHistory(@Nullable List<SearchAddress> history) {
        for (int i = 0; i < historyList.getChildCount(); i++) {
            LinearLayout item = (LinearLayout) historyList.getChildAt(i);
            for (int j = 0; j < item.getChildCount(); j++) {
                texts.remove(item.getChildAt(j));
            }
        }
        historyList.removeAllViews();
        boolean empty = history == null || history.isEmpty();
        emptyHistoryView.setVisibility(empty ? VISIBLE : GONE);
        if (empty) {
            return;
        }
        for (SearchAddress address : history) {
            LinearLayout item = row(getContext());
            boolean isPlace = address.getPoi_id() != null && !address.getPoi_id().isEmpty()
                    || address.getPoint() != null;
            addEntry(item, address.getName(), () -> {
                if (actionListener != null) {
                    if (isPlace) {
                        actionListener.onPoiItemClick(address);
                    } else {
                        actionListener.onKeywordItemClick(address);
                    }
                }
            }, null);
            if (isPlace) {
                addEntry(item, "➜", () -> { if (actionListener != null) actionListener.onItemNavigationClick(address); }, null);
            }
            addEntry(item, "✕", () -> { if (actionListener != null) actionListener.onHistoryDeleteClick(address); }, null);
            historyList.addView(item);
        }
    }

    /**
     * Voice input moves to the car while the car is connected.
     */
    public void onPxcConnectChanged() {
        boolean connected = PXCService.getInstance(getContext()).getPXCForCar().isConnecting();
        voiceView.setEnabled(!connected);
    }

    public void onRemove() {
        actionListener = null;
        historyList.removeAllViews();
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        int color = theme.color(R.color.c_t1);
        for (TextView text : texts) {
            text.setTextColor(color);
        }
    }
}
