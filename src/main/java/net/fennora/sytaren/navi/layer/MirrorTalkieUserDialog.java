/*
 * Shows one user's profile card in a fixed-size centred mirror dialog and offers to start
 * navigation to that user. onCreate sets a 324 by 208 dp layout and binds the views; setUser must
 * come after it, because it fills those views. The dialog registers itself for map theme changes
 * in onShow and removes itself in onDismiss, so recolouring only happens while it is visible.
 * setUser stores the user's position as the navigation button's tag, and a click on that button
 * dismisses the dialog and hands the tag to the action listener.
 */
package net.fennora.sytaren.navi.layer;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.navi.model.NaviLatLng;

import java.text.DecimalFormat;

import net.fennora.sytaren.common.base.mirror.DialogContainer;
import net.fennora.sytaren.common.base.mirror.EcMirrorDialog;
import net.fennora.sytaren.common.utils.CarUtil;
import net.fennora.sytaren.common.view.LevelIconImageView;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.OutlineProvider;

public class MirrorTalkieUserDialog extends EcMirrorDialog implements OnThemeChangedListener {

    public View background;
    public TextView idText;
    public TextView nameText;
    public TextView genderText;
    public TextView ageText;
    public TextView cityText;
    public TextView carText;
    public TextView distanceText;
    public TextView speedText;
    public View line1;
    public View line2;
    public View line3;
    public LevelIconImageView avatarIcon;
    public TextView naviText;

    public TextView cityTitle;
    public TextView carTitle;
    public TextView distanceTitle;
    public TextView speedTitle;

    public OnActionListener actionListener;

    public MirrorTalkieUserDialog(@NonNull DialogContainer dialogContainer) {
        super(dialogContainer);
    }

    @Override
    public int getDialogHeight() {
        // Converts dp to pixels for the current screen; at density 2.0 the 208 dp height becomes
        // 416 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 208, getResources().getDisplayMetrics());
    }

    @Override
    public int getDialogWidth() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 324, getResources().getDisplayMetrics());
    }

    @Override
    public int getShadeColor() {
        return ThemeManager.get().getMapTheme().color(R.color.c_s);
    }

    public void initView() {
        background = findViewById(R.id.cl_bg);
        avatarIcon = (LevelIconImageView) findViewById(R.id.iv_icon);
        idText = (TextView) findViewById(R.id.tv_id);
        nameText = (TextView) findViewById(R.id.tv_name);
        genderText = (TextView) findViewById(R.id.tv_gender);
        ageText = (TextView) findViewById(R.id.tv_age);
        cityText = (TextView) findViewById(R.id.tv_city);
        carText = (TextView) findViewById(R.id.tv_car);
        distanceText = (TextView) findViewById(R.id.tv_distance);
        speedText = (TextView) findViewById(R.id.tv_speed);
        cityTitle = (TextView) findViewById(R.id.tv_city_title);
        carTitle = (TextView) findViewById(R.id.tv_car_title);
        distanceTitle = (TextView) findViewById(R.id.tv_distance_title);
        speedTitle = (TextView) findViewById(R.id.tv_speed_title);
        line1 = findViewById(R.id.v_line1);
        line2 = findViewById(R.id.v_line2);
        line3 = findViewById(R.id.v_line3);
        naviText = (TextView) findViewById(R.id.tv_navi);
        // The click needs a listener set through setActionListener first, because it is called
        // without a null check.
        naviText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                // The tag is the NaviLatLng that setUser stores only when the user's latitude and
                // longitude are both non-zero.
                actionListener.onStartNaviClick((NaviLatLng) v.getTag());
            }
        });
        OutlineProvider.clipRoundRect(background, R.dimen.r_3);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The content uses the same width and height reported by getDialogWidth and
        // getDialogHeight, centred inside the container.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        lp.gravity = Gravity.CENTER;
        setContentView(R.layout.mirror_dialog_talkie_user, lp);
        initView();
    }

    @Override
    public void onDismiss(int dismissCode) {
        super.onDismiss(dismissCode);
        // Paired with the registration in onShow, so a dismissed dialog stops receiving theme
        // callbacks.
        ThemeManager.get().removeMapThemeChangeListener(this);
    }

    @Override
    public void onShow() {
        super.onShow();
        ThemeManager.get().addMapThemeChangeListener(this);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        // Names, values and the button use the c_t1 colour, while the id, gender, age and field
        // titles use the weaker c_t2 colour; the three divider lines use c_l4.
        background.setBackgroundColor(theme.color(R.color.c_popup_bg));
        int textColor = theme.color(R.color.c_t1);
        int text2Color = theme.color(R.color.c_t2);
        int lineColor = theme.color(R.color.c_l4);

        nameText.setTextColor(textColor);
        idText.setTextColor(text2Color);
        genderText.setTextColor(text2Color);
        ageText.setTextColor(text2Color);
        cityText.setTextColor(textColor);
        carText.setTextColor(textColor);
        distanceText.setTextColor(textColor);
        speedText.setTextColor(textColor);
        cityTitle.setTextColor(text2Color);
        carTitle.setTextColor(text2Color);
        distanceTitle.setTextColor(text2Color);
        speedTitle.setTextColor(text2Color);
        line1.setBackgroundColor(lineColor);
        line2.setBackgroundColor(lineColor);
        line3.setBackgroundColor(lineColor);

        naviText.setBackground(theme.drawable(getContext(), R.drawable.theme_c_popup_btn_selector));
        naviText.setTextColor(theme.color(R.color.c_t1));
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setUser(@NonNull IUser user) {
        avatarIcon.setLevel(user.getLevel());
        MapUtil.glideDisplayCircleIcon(getContext(), user.getAvatar(), avatarIcon, true);
        // The id is wrapped in parentheses, so id 42 shows as "(42)".
        idText.setText(String.format("(%s)", user.getId()));
        // The alias name wins when it is non-empty, then the plain name; if both are empty, the
        // field is set to an empty string.
        nameText.setText(TextUtils.isEmpty(user.getAliasName()) ?
                (TextUtils.isEmpty(user.getName()) ? "" : user.getName()) : user.getAliasName());
        genderText.setText(user.getGender());
        // Age stays 0 when no birth year is given, and any result of 0 or below is shown as "--".
        int age = 0;
        if (!TextUtils.isEmpty(user.getBirthYear())) {
            age = GeneralUtil.getAge(user.getBirthYear());
        }
        ageText.setText(age <= 0 ? "--" : Integer.toString(age));
        cityText.setText(TextUtils.isEmpty(user.getCity()) ? "--" : user.getCity());
        // The car code is turned into a display name through CarUtil; an empty code or an empty
        // result shows "--".
        String cityName = TextUtils.isEmpty(user.getCar()) ? "" : CarUtil.getCarCnName(getContext(), user.getCar());
        carText.setText(TextUtils.isEmpty(cityName) ? "--" : cityName);
        double latitude = user.getLatitude();
        double longitude = user.getLongitude();
        float distance = 0;
        // A latitude or longitude of exactly 0 is treated as no known position, so no navigation
        // tag is set and the distance stays 0.
        if (latitude != 0 && longitude != 0) {
            naviText.setTag(new NaviLatLng(latitude, longitude));
            // Distance is only computed when the device has a current location; otherwise it stays
            // 0 and shows "--".
            LocationInfo currentLocation = LocationProviderProxy.get().getCurrentLocation();
            if (currentLocation != null) {
                distance = MapUtil.calculateTowPointDistance(latitude, longitude, currentLocation.latitude, currentLocation.longitude);
            }
        }
        DecimalFormat df = new DecimalFormat("0.0");
        // The distance is divided by 1000 and labelled km, so it is treated as metres; 1234 shows
        // as "1.2km", because the format keeps one decimal.
        distanceText.setText(distance <= 0 ? "--" : df.format(distance / 1000) + "km");
        // Speed is multiplied by 3.6, converting metres per second to km/h, so 10 shows as
        // "36.0km/h"; zero or negative speeds show "--".
        speedText.setText(user.getSpeed() <= 0 ? "--" : df.format(user.getSpeed() * 3.6) + "km/h");
    }

    public interface OnActionListener {
        void onStartNaviClick(NaviLatLng naviLatLng);
    }
}
