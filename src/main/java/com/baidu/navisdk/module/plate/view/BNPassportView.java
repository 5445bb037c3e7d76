/*
 * Shows one passport for the current plate in a two-TextView row. loadPlate stores the plate,
 * looks up that plate's passports in passportsByPlate, keeps those whose code appears in
 * allowedPlates, sorts them with passportComparator and shows the first one, or a fallback when
 * none remain. The comparator reads the plate field at sort time, so the plate must be set before
 * sorting. Each shown result, passport or fallback, also records one UserOpStatistics entry.
 */
package com.baidu.navisdk.module.plate.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.framework.FrameworkPermission;
import com.baidu.navisdk.model.datastruct.PassportInfo;
import com.baidu.navisdk.util.common.NavLogger;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Objects;

public class BNPassportView extends RelativeLayout {
    private String pageId;

    private String plate;
    /**
     * Passport codes allowed for display when a plate is set; a passport passes only if its code
     * equals one of these.
     */
    private final ArrayList<String> allowedPlates = new ArrayList<>();

    /**
     * Passport lists keyed by plate string; with no plate set, the stored list itself gets sorted.
     */
    private final HashMap<String, ArrayList<PassportInfo>> passportsByPlate = new HashMap<>();
    private void init() {
        new Object() {
        };

    }

    // Without a plate, passports of the current product come first; then higher status, then lower code number.
    private final Comparator<PassportInfo> passportComparator = new Comparator<PassportInfo>() {
        @Override
        public int compare(PassportInfo p1, PassportInfo p2) {
            if (TextUtils.isEmpty(plate)) {
                int curProd = FrameworkPermission.getProductType();
                boolean first = p1.productType == curProd;
                boolean second = p2.productType == curProd;
                if (first != second) {
                    return first ? -1 : 1;
                }
            }
            // The arguments are swapped so a higher status sorts first: p1 status 3 and p2 status
            // 2 give compare(2, 3) = -1, which puts p1 ahead.
            int statusCompare = Integer.compare(p2.getStatus(), p1.getStatus());
            if(statusCompare == 0) {
                // Codes are compared by the integer after their first character, not as strings,
                // so "A3" sorts before "A12" because 3 < 12. Each code must be one character
                // followed by an integer, or parseInt throws.
                return Integer.compare(Integer.parseInt(p1.code.substring(1)), Integer.parseInt(p2.code.substring(1)));
            }
            return statusCompare;
        }
    };

    private TextView nameView;
    private TextView statusView;

    public BNPassportView(Context context) {
        this(context, null);
    }

    public BNPassportView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BNPassportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        init();
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true makes the layout's views children of this
        // RelativeLayout, so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.bnav_plate_limit_passport_layout,  this, true);
        nameView = findViewById(R.id.tv_pp_name);
        statusView = findViewById(R.id.tv_pp_status);
    }

    public void loadPlate(String plate) {
        // Stored before refreshing because the filtering branch and the comparator both read this
        // field.
        this.plate = plate;
        refreshPassports(plate);
    }

    private void refreshPassports(String plate) {
        // A missing or empty list, including one for an unknown plate, shows the fallback; a null
        // plate is looked up too, since HashMap permits a null key.
        ArrayList<PassportInfo> list = passportsByPlate.get(plate);
        if (list == null || list.isEmpty()) {
            showPassport(null);
            return;
        }
        if (NavLogger.CAR_PLATE.isEnabled()) {
            for (PassportInfo info : list) {
                NavLogger.CAR_PLATE.e("PassportInfo: ", info.toString());
            }
        }
        // When called from loadPlate this holds whenever the plate is non-empty, so a set plate
        // always goes through the allowedPlates filter, while an empty or null plate is ranked
        // over the whole stored list.
        if (!TextUtils.isEmpty(this.plate) && plate.equals(this.plate)) {
            ArrayList<PassportInfo> showList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // A code listed twice in allowedPlates adds the passport twice, which does not
                // change which one comes first.
                for (int j = 0; j < allowedPlates.size(); j++) {
                    if (Objects.equals(list.get(i).code, allowedPlates.get(j))) {
                        showList.add(list.get(i));
                    }
                }
            }
            if (showList.isEmpty()) {
                showPassport(null);
                return;
            }
            // Sorting a copy leaves the stored list in its order; only the top-ranked entry is
            // displayed.
            Collections.sort(showList, passportComparator);
            showPassport(showList.get(0));
        } else {
            Collections.sort(list, passportComparator);
            showPassport(list.get(0));
        }
    }

    private void showPassport(PassportInfo info) {
        if (info == null) {
            // Without a plate the fallback hides the name; with a plate it shows a fixed prompt
            // text instead.
            if(TextUtils.isEmpty(plate)) {
                if (nameView != null) {
                    nameView.setVisibility(GONE);
                }
            } else {
                if (nameView != null) {
                    nameView.setVisibility(VISIBLE);
                    nameView.setText("绑定通行证，路线更精准");
                }
            }
            if (statusView != null) {
                statusView.setVisibility(GONE);
            }
            // The last argument is "4" when no passport is shown and the status otherwise; the
            // third is "0" without a plate and "1" with one.
            UserOpStatistics.getInstance().add("45.0.18.1777", pageId, TextUtils.isEmpty(plate) ? "0" : "1", "4");
            return;
        }
        if (nameView != null) {
            nameView.setVisibility(VISIBLE);
            nameView.setText(info.name);
        }
        if (statusView != null) {
            statusView.setVisibility(VISIBLE);
            statusView.setText(info.getStatusText());
            setStatusTextStyle(info.getStatus());
        }
        UserOpStatistics.getInstance().add("45.0.18.1777", pageId, TextUtils.isEmpty(plate) ? "0" : "1", info.getStatus() + "");
    }

    /**
     * Each call builds a new rectangle with 2dp rounded corners, so every background set on the
     * status view is its own drawable.
     */
    private GradientDrawable createBackground(int color) {
        // 将dp转换为像素
        int radiusInPixels =ScreenUtil.getInstance().dip2px(2);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(radiusInPixels); // 设置圆角半径
        gd.setColor(color);
        return gd;
    }

    public void reset() {
        // Only data is cleared; the views keep showing the last result until the next loadPlate.
        plate = null;
        passportsByPlate.clear();
        allowedPlates.clear();
    }

    private void setStatusTextStyle(int status) {
        if (statusView == null) {
            return;
        }
        // Status 2 and status 3 each get their own text and background color pair; any other value
        // gets a third pair.
        if (status == 2) {
            statusView.setTextColor(Color.parseColor("#3377FF"));
            statusView.setBackground(createBackground(Color.parseColor("#E6EEFF")));
        } else if (status == 3) {
            statusView.setTextColor(Color.parseColor("#0EB38A"));
            statusView.setBackground(createBackground(Color.parseColor("#F0FCF9")));
        } else {
            statusView.setTextColor(Color.parseColor("#FF8000"));
            statusView.setBackground(createBackground(Color.parseColor("#FFF2E6")));
        }
    }

}
