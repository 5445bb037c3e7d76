/*
 * A route-plan summary card that shows travel time, distance, a route label, a toll amount and a
 * traffic-light count, and recolours itself on theme changes. The constructor reads the styleable
 * screen attribute and inflates a landscape or a portrait layout, but only when attributes are
 * present. Every setter first caches its text in a field and writes to a child view only once that
 * view is bound. When the view comes from XML, onFinishInflate binds the children and replays the
 * cached values through setData. As a result, values set earlier still appear, and toll and lights
 * hide with their icons when their number parses to zero.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.regex.Pattern;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;

public class RoutePlanItemView extends ConstraintLayout implements OnThemeChangedListener {

    /**
     * Child views stay null until onFinishInflate binds them, which is why every setter checks
     * them before writing.
     */
    private TextView passTime;
    private TextView length;
    private TextView pusLabelName;
    private TextView toll;
    private TextView lights;
    private ImageView route_plan_lights_icon;
    private TextView route_plan_toll_icon;

    /**
     * Cached display values; onFinishInflate replays them, so these defaults are what a freshly
     * bound card shows.
     */
    private String passTimeText = "0分钟";
    private String lengthText = "0千米";
    private String pusLabelNameText = "路线一";
    private String tollText = "0" ;
    private String lightsText = "0";
    /**
     * True when the screen attribute is 1; besides choosing the layout, it selects the distance
     * text colour in onThemeChanged.
     */
    private boolean isLandscape = false;

    public RoutePlanItemView(@NonNull Context context) {
        this(context, null);
    }

    public RoutePlanItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoutePlanItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RoutePlanItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // With no attributes nothing is inflated, so the later lookups find no children and the
        // setters only cache their values.
        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoutePlanItemView);
                // A missing attribute defaults to 1, which means landscape; any other value
                // selects the portrait layout.
                int screen = typedArray.getInt(R.styleable.RoutePlanItemView_screen, 1);
                isLandscape = screen == 1;
                if (isLandscape) {
                    View.inflate(getContext(), R.layout.view_item_route_plan, this);
                } else {
                    View.inflate(getContext(), R.layout.view_item_route_plan_portrait, this);
                }
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        passTime = findViewById(R.id.route_plan_pass_time);
        length = findViewById(R.id.route_plan_length);
        pusLabelName = findViewById(R.id.route_plan_puslabel_name);
        toll = findViewById(R.id.route_plan_toll);
        lights = findViewById(R.id.route_plan_lights);
        route_plan_lights_icon = findViewById(R.id.route_plan_lights_icon);
        route_plan_toll_icon = findViewById(R.id.route_plan_toll_icon);
        // Replaying here makes values set before binding visible and applies the zero-hides rules
        // for toll and lights.
        setData(passTimeText, lengthText, pusLabelNameText, tollText, lightsText);
    }

    public void setPassTimeText(@NonNull String passTimeText) {
        this.passTimeText = passTimeText;
        if (passTime != null) {
            passTime.setText(passTimeText);
        }
    }

    /**
     * @param dLength      距离
     * @param lengthString 带单位的距离文本
     */
    public void setLengthText(double dLength, @NonNull String lengthString) {
        // The number and the unit are split out of the text, for example "12.6千米": removing digits
        // and dots leaves the unit "千米", and removing the unit leaves "12.6". A value of 12.6 is
        // above 10, so the result is "12千米". Text with no digits leaves an empty string,
        // parseDouble throws, and the original text is kept; dLength is only logged.
        try {
            String regEx = "\\d*\\.?\\d*";//正则匹配数字与小数点
            String unit = Pattern.compile(regEx).matcher(lengthString).replaceAll("");//正则过滤数字与小数点获取单位
            String string = lengthString.replace(unit, "");//获取字符串中数字字符
            double value = Double.parseDouble(string);
            Log.d("TAG", "lengthStr : dLength = " + dLength + " ,string" + string + " ,unit:" + unit);
            // The int cast truncates toward zero, so 99.9 becomes 99, while a value of 10 or less
            // such as 8.5 keeps its decimals.
            if (value > 10) {
                //大于10直接取整
                lengthString = String.format("%s%s", (int) value, unit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The text reaches the view either reformatted or unchanged, because a parse failure only
        // skips the rounding.
        setLengthText(lengthString);
    }

    private void setLengthText(@NonNull String lengthText) {
        this.lengthText = lengthText;
        if (length != null) {
            length.setText(lengthText);
        }
    }

    public void setPusLabelNameText(@NonNull String pusLabelNameText) {
        this.pusLabelNameText = pusLabelNameText;
        if (pusLabelName != null) {
            pusLabelName.setText(pusLabelNameText);
            // An empty label hides the name view entirely instead of showing blank space.
            pusLabelName.setVisibility(TextUtils.isEmpty(pusLabelNameText) ? GONE : VISIBLE);
        }
    }

    public void setTollText(@NonNull String tollText) {
        this.tollText = tollText;
        // Both the text and its icon must be bound; otherwise the value is only cached. "0" or
        // "0.0" hides both views, while text that is not a number keeps the current visibility and
        // is still shown.
        if (toll != null && route_plan_toll_icon != null) {
            toll.setText(tollText);
            try {
                route_plan_toll_icon.setVisibility(Double.parseDouble(tollText) == 0 ? GONE : VISIBLE);
                toll.setVisibility(Double.parseDouble(tollText) == 0 ? GONE : VISIBLE);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * @param dLength     距离
     * @param lightsText  红绿灯个数
     */
    public void setLightsText(double dLength,@NonNull String lightsText) {
        // A dLength above 100000 replaces the count with "0", which hides the lights text and its
        // icon through the zero rule.
        if(dLength > 100 * 1000) {
            //距离大于100000的不予显示红绿灯信息
            setLightsText("0");
            return;
        }
        setLightsText(lightsText);
    }

    private void setLightsText(@NonNull String lightsText) {
        this.lightsText = lightsText;
        if (lights != null && route_plan_lights_icon != null) {
            lights.setText(lightsText);
            try {
                route_plan_lights_icon.setVisibility(Double.parseDouble(lightsText) == 0 ? GONE : VISIBLE);
                lights.setVisibility(Double.parseDouble(lightsText) == 0 ? GONE : VISIBLE);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * This calls the private single-argument overloads, so length text is not rounded and lights
     * are not cut off by distance here.
     */
    public void setData(@NonNull String passTime, @NonNull String length, @NonNull String pusLabelName, @NonNull String toll, @NonNull String lights) {
        setPassTimeText(passTime);
        setLengthText(length);
        setPusLabelNameText(pusLabelName);
        setTollText(toll);
        setLightsText(lights);
    }

    /**
     * @param theme which theme you want to show
     */
    @Override
    public void onThemeChanged(Theme theme) {
        // The children are used without null checks, so this must run after onFinishInflate has
        // bound them.
        passTime.setTextColor(theme.colorStateList(R.color.route_plan_item_color));
        if(isLandscape){
            length.setTextColor(theme.colorStateList(R.color.route_plan_item_color));
        }else {
            length.setTextColor(theme.colorStateList(R.color.route_plan_item_color2));
        }
        route_plan_lights_icon.setImageDrawable(theme.drawable(getContext() , R.drawable.baidu_rp_ic_tsl));
        lights.setTextColor(theme.colorStateList(R.color.route_plan_item_color2));
        route_plan_toll_icon.setTextColor(theme.colorStateList(R.color.route_plan_item_color2));
        toll.setTextColor(theme.colorStateList(R.color.route_plan_item_color2));
        pusLabelName.setTextColor(theme.colorStateList(R.color.route_plan_item_color2));
    }

    @NonNull
    @Override
    public String toString() {
        // Reports the cached values, not what the child views currently display.
        return "RoutePlanItemView{" +
                ", passTimeText='" + passTimeText + '\'' +
                ", lengthText='" + lengthText + '\'' +
                ", pusLabelNameText='" + pusLabelNameText + '\'' +
                ", tollText='" + tollText + '\'' +
                ", lightsText='" + lightsText + '\'' +
                ", isLandscape=" + isLandscape +
                '}';
    }
}
