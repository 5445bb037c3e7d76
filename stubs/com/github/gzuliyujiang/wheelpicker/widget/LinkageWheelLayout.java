// Stands in for AndroidPicker's WheelPicker (com.github.gzuliyujiang.wheelpicker), written from the
// app's callers: three linked wheels fed by a LinkageProvider (choosing a first-level item refills
// the second level, and so on); each settled change reports the shown items.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.contract.LinkageProvider;
import com.github.gzuliyujiang.wheelpicker.contract.OnLinkageSelectedListener;
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.List;

public class LinkageWheelLayout extends LinearLayout {

    private final WheelView firstWheel;
    private final WheelView secondWheel;
    private final WheelView thirdWheel;
    private LinkageProvider provider;
    private OnLinkageSelectedListener listener;
    private int firstIndex;
    private int secondIndex;
    private int thirdIndex;

    public LinkageWheelLayout(Context context) {
        this(context, null);
    }

    public LinkageWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        firstWheel = addWheel(context);
        secondWheel = addWheel(context);
        thirdWheel = addWheel(context);
        firstWheel.setOnWheelChangedListener(new Selected(0));
        secondWheel.setOnWheelChangedListener(new Selected(1));
        thirdWheel.setOnWheelChangedListener(new Selected(2));
    }

    public void setData(LinkageProvider provider) {
        this.provider = provider;
        firstWheel.setVisibility(provider.firstLevelVisible() ? View.VISIBLE : View.GONE);
        thirdWheel.setVisibility(provider.thirdLevelVisible() ? View.VISIBLE : View.GONE);
        firstIndex = 0;
        secondIndex = 0;
        thirdIndex = 0;
        reload();
        notifySelected();
    }

    public void setOnLinkageSelectedListener(OnLinkageSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the items the provider finds for these values (a value not found selects the first). */
    public void setDefaultValue(Object first, Object second, Object third) {
        if (provider == null) {
            return;
        }
        firstIndex = Math.max(0, provider.findFirstIndex(first));
        secondIndex = Math.max(0, provider.findSecondIndex(firstIndex, second));
        thirdIndex = provider.thirdLevelVisible()
                ? Math.max(0, provider.findThirdIndex(firstIndex, secondIndex, third)) : 0;
        reload();
        notifySelected();
    }

    private void reload() {
        firstWheel.setData(provider.provideFirstData());
        firstIndex = clamp(firstIndex, firstWheel.getData());
        firstWheel.setDefaultPosition(firstIndex);
        reloadSecond();
    }

    private void reloadSecond() {
        secondWheel.setData(provider.linkageSecondData(firstIndex));
        secondIndex = clamp(secondIndex, secondWheel.getData());
        secondWheel.setDefaultPosition(secondIndex);
        reloadThird();
    }

    private void reloadThird() {
        if (!provider.thirdLevelVisible()) {
            return;
        }
        thirdWheel.setData(provider.linkageThirdData(firstIndex, secondIndex));
        thirdIndex = clamp(thirdIndex, thirdWheel.getData());
        thirdWheel.setDefaultPosition(thirdIndex);
    }

    private void notifySelected() {
        if (listener != null) {
            listener.onLinkageSelected(itemAt(firstWheel, firstIndex), itemAt(secondWheel, secondIndex),
                    provider.thirdLevelVisible() ? itemAt(thirdWheel, thirdIndex) : null);
        }
    }

    private static Object itemAt(WheelView wheel, int index) {
        List<?> data = wheel.getData();
        return index >= 0 && index < data.size() ? data.get(index) : null;
    }

    private static int clamp(int index, List<?> data) {
        return data.isEmpty() ? 0 : Math.max(0, Math.min(index, data.size() - 1));
    }

    private WheelView addWheel(Context context) {
        WheelView wheel = new WheelView(context);
        addView(wheel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private class Selected implements OnWheelChangedListener {
        private final int level;

        Selected(int level) {
            this.level = level;
        }

        @Override
        public void onWheelSelected(WheelView view, int position) {
            if (provider == null) {
                return;
            }
            if (level == 0) {
                firstIndex = position;
                secondIndex = 0;
                thirdIndex = 0;
                reloadSecond();
            } else if (level == 1) {
                secondIndex = position;
                thirdIndex = 0;
                reloadThird();
            } else {
                thirdIndex = position;
            }
            notifySelected();
        }

        @Override
        public void onWheelScrolled(WheelView view, int offset) {
        }

        @Override
        public void onWheelScrollStateChanged(WheelView view, int state) {
        }

        @Override
        public void onWheelLoopFinished(WheelView view) {
        }
    }
}
