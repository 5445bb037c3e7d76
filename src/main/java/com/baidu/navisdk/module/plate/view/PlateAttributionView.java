/*
 * Builds a keypad of plate-region characters as a vertical stack of horizontal rows. Each row has
 * nine equally weighted cells, filled in order from the provinces array. Tapping a filled cell
 * passes its text to the listener if one is set. Unused trailing cells stay invisible, so every
 * row keeps nine equal columns.
 */
package com.baidu.navisdk.module.plate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.util.common.ScreenUtil;

/**
 * 车牌归属地选择
 */
public class PlateAttributionView extends LinearLayout {
    /**
     * 31 entries, laid out row by row, nine per row.
     */
    private static final String[] provinces = new String[]{"京", "沪", "浙", "苏", "粤", "鲁", "晋", "冀", "豫", "川", "渝", "辽", "吉", "黑", "皖", "鄂", "湘", "赣", "闽", "陕", "甘", "宁", "蒙", "津", "贵", "云", "桂", "琼", "青", "新", "藏"};

    public OnAttributionSelectListener listener;

    public PlateAttributionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlateAttributionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Only the left and top get 7dp padding; the right and bottom gaps come from each cell's
        // 5dp right margin and each row's 7dp bottom margin.
        setBackgroundColor(0xffe1e3e5);
        setPadding(dipToPx(7), dipToPx(7), 0, 0);
        setOrientation(VERTICAL);
        // Because the panel is clickable, it consumes taps that land between cells instead of
        // passing them to views behind it.
        setClickable(true);
        // 31 / 9 + 1 = 4 rows of 9 cells, giving 36 cells for 31 entries.
        for (int i = 0; i < (provinces.length / 9) + 1; i++) {
            LinearLayout horizontal = createRow(getContext());
            for (int j = 0; j < 9; j++) {
                TextView item = createCell(getContext(), i, j);
                horizontal.addView(item);
            }
            addView(horizontal);
        }
    }

    private LinearLayout createRow(Context context) {
        LinearLayout horizontal = new LinearLayout(context);
        horizontal.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        horizontal.setLayoutParams(layoutParams);
        // This is set after setLayoutParams, but the row holds this same params object, so the 7dp
        // bottom margin still applies.
        layoutParams.setMargins(0, 0, 0, dipToPx(7));
        return horizontal;
    }

    private TextView createCell(Context context, int horIndex, int verIndex) {
        TextView item = new TextView(context);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        item.setBackground(getContext().getResources().getDrawable(R.drawable.bnav_bg_attribution_item));
        item.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        layoutParams.setMargins(0, 0, dipToPx(5), 0);
        item.setLayoutParams(layoutParams);
        // The cell index is horIndex * 9 + verIndex. Row 3, column 3 gives 30, the last entry. Row
        // 3, column 4 gives 31, which is past the end, so that cell stays blank.
        if (horIndex * 9 + verIndex < provinces.length) {
            item.setText(provinces[horIndex * 9 + verIndex]);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CharSequence province = ((TextView) v).getText();
                    if (listener != null) {
                        listener.onSelect(province);
                    }
                }
            });
        } else {
            item.setText("");
            // INVISIBLE rather than GONE keeps the cell's weighted width, so the last row's
            // columns line up with the rows above.
            item.setVisibility(INVISIBLE);
        }
        return item;
    }

    private int dipToPx(int dp) {
        return ScreenUtil.getInstance().dip2px(dp);
    }

    public void setOnAttributionSelectListener(OnAttributionSelectListener listener) {
        this.listener = listener;
    }

    public interface OnAttributionSelectListener {
        void onSelect(CharSequence province);
    }
}
