/*
 * Inflates the ranking layout into this frame and shows three totals in it: navigation distance,
 * navigation count and city count. Each constructor calls init, which caches the three text views.
 * showData must run after that, and it reads the totals at the moment it is called. The distance
 * and count come from static fields on FootMarkUiHelper, and the city count comes from SpUtil
 * preferences.
 */
package net.fennora.sytaren.system.footmark.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.text.DecimalFormat;

import net.fennora.sytaren.amap3d.database.FootMarkUiHelper;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.utils.SpUtil;

/**
 * 展示我的足迹排行榜界面
 */

public class UserFootMarkRanking extends FrameLayout {
    public TextView mTvMileage;
    public TextView mTvNavigationCount;
    public TextView mTvCityNumber;
    public Context mContext;
    /**
     * Pattern "0.0" always prints exactly one decimal digit, so a value of 3 is shown as "3.0".
     */
    public DecimalFormat format = new DecimalFormat("0.0");
    public UserFootMarkRanking(@NonNull Context context) {
        super(context);
        init(context);
    }

    public UserFootMarkRanking(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserFootMarkRanking(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        mContext = context;
        inflate(context, R.layout.foot_mark_ranking, this);
        mTvMileage = findViewById(R.id.tv_mileage);
        mTvNavigationCount = findViewById(R.id.tv_navigation_count);
        mTvCityNumber = findViewById(R.id.tv_city_number);
    }


    public void showData() {
        // The stored distance is divided by 1000 before it is formatted, so 12340 becomes 12.34
        // and is displayed as "12.3".
        mTvMileage.setText(format.format(FootMarkUiHelper.totalNavigationDistance/1000.0F));
        mTvNavigationCount.setText(Integer.toString(FootMarkUiHelper.totalNavigationCount));
        // When the "navigation_city_number" preference has never been written, this shows 1, not
        // 0.
        String city = SpUtil.getInt(mContext,"navigation_city_number",1)+"";
        mTvCityNumber.setText(city);
    }
}
