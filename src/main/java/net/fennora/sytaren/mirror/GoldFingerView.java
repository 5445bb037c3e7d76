/*
 * Shows a rotating line of text: a TextSwitcher cycles through strings from a resource array,
 * changing every 3 seconds while the view is visible. makeView builds each TextView with the
 * current theme colour, and onThemeChanged recolours the existing ones. setVisibility starts or
 * stops the timer. MarqueeHandler holds the view weakly and re-posts itself after each change, and
 * onDetachedFromWindow clears pending messages. The index is a static field, so all instances
 * continue one shared rotation.
 */
package net.fennora.sytaren.mirror;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.WeakReferenceHandler;

public class GoldFingerView extends ConstraintLayout implements ViewSwitcher.ViewFactory, OnThemeChangedListener {

    /**
     * Static and never reset, so the rotation carries on across instances and recreations;
     * advanceText takes it modulo the array length.
     */
    public static int currentIndex = 0;
    public final TextSwitcher textSwitcher;
    public String[] texts;
    public final MarqueeHandler marqueeHandler;

    public GoldFingerView(@NonNull Context context) {
        this(context, null);
    }

    public GoldFingerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoldFingerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_gold_finger, this);
        textSwitcher = findViewById(R.id.v_switcher);
        textSwitcher.setFactory(this);
        marqueeHandler = new MarqueeHandler(this);
        loadContent();
    }

    /**
     * Drops each entry containing the string 导航 when the configuration does not support
     * navigation. For example, a 5-entry array with 2 such entries leaves 3 texts.
     */
    private void loadContent() {
        String[] array = MainApplication.getInstance().getResources().getStringArray(R.array.xf_gold_finger);
        ArrayList<String> content = new ArrayList<>();
        boolean supportNavi = CustomMadeManager.config().supportNavi();
        for (String text : array) {
            if (!supportNavi && text.contains("导航")) {
                continue;
            }
            content.add(text);
        }
        L.d("GoldFingerView", "gold finger content = " + content);
        // Assigns texts and fills it in one expression, with the array sized exactly to the
        // filtered list.
        content.toArray(this.texts = new String[content.size()]);
    }


    /**
     * TextSwitcher 工厂
     */
    @Override
    public View makeView() {
        // Called by the TextSwitcher to create its views. Colour and size are read only at
        // creation, so later theme changes depend on onThemeChanged.
        TextView tv = new TextView(getContext());
        Theme theme = ThemeManager.get().getTheme(getContext());
        int color = theme.color(R.color.c_t12);
        tv.setTextColor(color);
        float textSize = getResources().getDimensionPixelSize(R.dimen.t_2);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        return tv;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        marqueeHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Only direct TextView children are recoloured; these are the views that makeView created
        // for the switcher.
        int count = textSwitcher.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = textSwitcher.getChildAt(i);
                if (child instanceof TextView) {
                    TextView tv = (TextView) child;
                    tv.setTextColor(theme.color(R.color.c_t12));
                }
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        DebugLogInt.log("setVisibility: ", visibility, "GoldFingerView");
        // Hidden or gone stops the rotation. Any other value restarts it at once from the next
        // index, not from the first text.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            stopMarquee();
        } else {
            startMarquee();
        }
    }

    public void startMarquee() {
        // Clearing first keeps a single chain of messages, so repeated starts do not make the
        // rotation faster.
        marqueeHandler.removeCallbacksAndMessages(null);
        marqueeHandler.sendEmptyMessage(0);
    }

    public void stopMarquee() {
        marqueeHandler.removeCallbacksAndMessages(null);
    }

    public static void advanceText(GoldFingerView backRef) {
        // Post-increment, then modulo: with 3 texts, indices 0, 1 and 2 show texts 0, 1 and 2, and
        // index 3 wraps back to text 0.
        backRef.textSwitcher.setText(backRef.texts[currentIndex++ % backRef.texts.length]);
    }

    /**
     * Holds the view through a weak reference, so pending messages do not keep it alive; once the
     * view is collected, the loop ends.
     */
    public static class MarqueeHandler extends WeakReferenceHandler<GoldFingerView> {

        public MarqueeHandler(GoldFingerView v) {
            super(v);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                final GoldFingerView backRef = mWeakReferenceInstance.get();
                if (backRef == null) {
                    return;
                }

                advanceText(backRef);
                // Re-schedules itself after 3000 ms, which keeps the marquee running until its
                // messages are removed.
                sendEmptyMessageDelayed(0, 3 * 1000L);
            }
        }
    }
}
