/*
 * Defines a 3×1 air-conditioner widget, registered through @WidgetView under the AIR_CONDITIONER
 * key and title. It inflates widget_air_conditioner, clips itself to a rounded rectangle and
 * passes three switch views to an AirConditionerViewHelper. The helper's listener is registered
 * when the widget is displayed or resumed, and removed when it is hidden or paused. Visibility
 * changes go only to the base class.
 */
package net.fennora.sytaren.mirror.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.view.AirConditionerViewHelper;
import net.fennora.custom.home.annotation.WidgetView;
import net.fennora.custom.home.base.BaseWidgetView;
import net.fennora.custom.home.enums.WidgetSizeType;

/**
 * 空调控件
 */
@WidgetView(key = CustomScreenConstants.WIDGET.Companion.AIR_CONDITIONER,
        title = CustomScreenConstants.TITLE.Companion.AIR_CONDITIONER_TITLE,
        sizeTypes = WidgetSizeType.S3_1)
public class WidgetAirConditioner extends BaseWidgetView {

    /**
     * Null until initView runs; registerListener and unRegisterListener check for null, so
     * lifecycle calls that arrive earlier do nothing.
     */
    @Nullable
    protected AirConditionerViewHelper airConditionerHelper;


    public WidgetAirConditioner(@NonNull Context context) {
        super(context);
    }

    public WidgetAirConditioner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetAirConditioner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.widget_air_conditioner;
    }

    @Override
    public void initView() {
        super.initView();
        // Corner radius is the r_2 dimension, converted to pixels by getDimension.
        OutlineProvider.clipRoundRect(this,
                getResources().getDimension(R.dimen.r_2));
        // A new helper is created on each initView call and replaces the previous field value.
        airConditionerHelper = new AirConditionerViewHelper();
        // The three views are looked up by id in the inflated layout; findViewById yields null for
        // an id that the layout lacks.
        airConditionerHelper.setSwitchButton(findViewById(R.id.widget_a_c),
                findViewById(R.id.widget_air_in_loop),
                findViewById(R.id.widget_air_power));
    }

    /**
     * 页面可见，注册监听
     */
    @Override
    public void onDisplay() {
        super.onDisplay();
        registerListener();
    }

    /**
     * 页面不可见，移除监听
     */
    @Override
    public void onHidden() {
        super.onHidden();
        unRegisterListener();
    }

    /**
     * 页面暂停，移除监听
     */
    @Override
    public void onPause() {
        super.onPause();
        unRegisterListener();
    }

    /**
     * 页面恢复，重新注册监听
     */
    @Override
    public void onResume() {
        super.onResume();
        registerListener();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Called from both onDisplay and onResume; it only delegates to the helper and does nothing
     * while the helper is null.
     */
    public void registerListener() {
        if (airConditionerHelper != null) {
            airConditionerHelper.registerListener();
        }
    }

    /**
     * Counterpart called from onHidden and onPause; like registerListener, it does nothing before
     * initView.
     */
    public void unRegisterListener() {
        if (airConditionerHelper != null) {
            airConditionerHelper.unRegisterListener();
        }
    }

}
