/*
 * Card shown on the home screen during navigation with the road-cross icon, remaining distance and
 * next road name of the current step. Tapping it hides it for that step: the step is recorded as
 * shown, and show() then keeps the card hidden until updateNavigationInfo reports a different step
 * index. Starting or stopping navigation resets both indexes and hides the card.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.navi.presenter.NavigationInfo;
import net.fennora.sytaren.navi.utils.MapUtil;

/**
 * 首页导航时信息提示
 */
public class HomeNavigationHintView extends FrameLayout {

    public Context             context;

    /**
     * 当前处于导航的步骤索引
     */
    public int                 curStepIndex = -1;
    /**
     * 用户已经查看了当前信息内容
     */
    public int                 shownStepIndex = -2;

    public HomeNavigationHintView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HomeNavigationHintView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeNavigationHintView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ImageView roadCrossImage;
    public TextView  distanceText;
    public TextView  nextRoadText;

    /**
     * Field initializers run before the constructor bodies call initView, so this listener is
     * already set when initView attaches it.
     */
    public OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            shownStepIndex = curStepIndex;
            setVisibility(GONE);
        }
    };

    public final void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_home_navigation_hint, this);
        roadCrossImage = findViewById(R.id.iv_front_action);
        distanceText = findViewById(R.id.tv_distance);
        nextRoadText = findViewById(R.id.tv_next_road);
        setOnClickListener(clickListener);
    }

    public void onNavigationStart() {
        curStepIndex = -1;
        // -1 and -2 differ, so after a reset the next show() makes the card visible.
        shownStepIndex = -2;
        setVisibility(GONE);
    }

    public void onNavigationStop() {
        curStepIndex = -1;
        shownStepIndex = -2;
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(shownStepIndex == curStepIndex ? GONE : VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void updateNavigationInfo(@NonNull NavigationInfo info) {
        curStepIndex = info.getCurStepIndex();
        Bitmap roadCross = info.getRoadCrossIcon(getContext());
        // A null icon keeps the previous image. Visibility is left alone; a later show() applies
        // the new step index.
        if (roadCross != null) roadCrossImage.setImageBitmap(roadCross);
        String distance = MapUtil.getFormatDistance(context, info.getCurStepRetainDistance());
        distanceText.setText(distance);
        nextRoadText.setText(info.getNextRoadName());
    }
}
