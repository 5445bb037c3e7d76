/*
 * Shows a user's profile card inside a virtual dialog layer. onCreate inflates dialog_im_user, and
 * initView caches every child view and wires the silence, close and chat clicks. setUser then
 * fills the card from an IUser: it chooses which bottom layout shows, decides whether a silence
 * toggle appears, and computes the distance from the current location. Clicks go to an optional
 * OnActionListener, and onThemeChanged recolors the cached views, so both setUser and theming need
 * onCreate to have run first.
 */
package net.fennora.sytaren.navi.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import net.fennora.sytaren.common.dialog.VirtualBaseDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogLayer;
import net.fennora.sytaren.common.utils.CarUtil;
import net.fennora.sytaren.common.view.LevelIconImageView;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.Permission;
import net.fennora.sytaren.im.utils.IMUtil;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.L;

/**
 * IM Talkie 用户资料弹窗Dialog
 */
public class TalkieUserDialog extends VirtualBaseDialog {
    /**
     * 用户显示类型
     */
    public enum Type {
        ADD, DELETE, PENDING, REQUESTING, SELF, NORMAL
    }

    /**
     * 类型-邀请
     */
    public static final int TYPE_INVITE = 1;
    /**
     * 类型-导航
     */
    public static final int TYPE_NAVI = 2;

    /**
     * Optional; every call site null-checks it before use.
     */
    public OnActionListener actionListener;
    public int dialogType = TYPE_NAVI;//默认导航

    public ViewGroup rootView;
    public View lineView;
    public ImageView closeIcon;
    public LevelIconImageView avatarIcon;
    public TextView idText;
    public TextView nameText;
    public TextView genderText;
    public ImageView silenceIcon;
    public TextView cityText;
    public TextView birthYearText;
    public TextView carText;
    public TextView distanceText;
    public TextView speedText;

    /**
     * setUser shows either closeLayout or parentLayout, never both.
     */
    public RelativeLayout closeLayout;

    public LinearLayout parentLayout;
    public TextView chatText;
    public TextView closeTextView;

    public TalkieUserDialog(@NonNull VirtualDialogLayer layerLayout) {
        super(layerLayout);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setContentView(R.layout.dialog_im_user);
        initView();
    }

    public void setOnActionListener(OnActionListener listener) {
        actionListener = listener;
    }

    public void setType(int type) {
        dialogType = type;
    }

    /**
     * Must run after setContentView because each lookup reads the inflated layout; the click
     * handlers read actionListener at click time, so a listener set later still takes effect.
     */
    public void initView() {
        rootView = (ViewGroup) findViewById(R.id.v_root);
        lineView = findViewById(R.id.v_line);
        closeTextView = (TextView) findViewById(R.id.tv_close);
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        avatarIcon = (LevelIconImageView) findViewById(R.id.iv_icon);
        idText = (TextView) findViewById(R.id.tv_id);
        nameText = (TextView) findViewById(R.id.tv_name);
        genderText = (TextView) findViewById(R.id.tv_gender);
        silenceIcon = (ImageView) findViewById(R.id.iv_silence);
        cityText = (TextView) findViewById(R.id.tv_city);
        birthYearText = (TextView) findViewById(R.id.tv_birth_year);
        carText = (TextView) findViewById(R.id.tv_car);
        distanceText = (TextView) findViewById(R.id.tv_distance);
        speedText = (TextView) findViewById(R.id.tv_speed);

        closeLayout = (RelativeLayout) findViewById(R.id.rl_close);

        parentLayout = (LinearLayout) findViewById(R.id.ll_new_parent);
        chatText = (TextView) findViewById(R.id.tv_chat);


        // The tag set in setUser decides which callback fires, so this handler and the silence
        // branch of setUser must use the same two strings; a null or any other tag does nothing.
        silenceIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String tag = (String) silenceIcon.getTag();
                if ("禁言".equalsIgnoreCase(tag)) {
                    if (actionListener != null) actionListener.onSilenceClick();
                } else if ("取消禁言".equalsIgnoreCase(tag)) {
                    if (actionListener != null) actionListener.onCancelSilenceClick();
                }
            }
        });

        // One listener serves both the icon and the surrounding layout, so either area closes the
        // dialog.
        OnSingleClickListener closeClick = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        };
        closeIcon.setOnClickListener(closeClick);
        closeLayout.setOnClickListener(closeClick);

        chatText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Dismissing first means the callback runs with the card already closed.
                dismiss();
                if (actionListener != null) actionListener.onSendPrivateChatClick();
            }
        });
        setType(dialogType);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        rootView.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_bg));
        lineView.setBackgroundColor(theme.color(R.color.C_Pop_Line));
        // Walks rootView recursively; chatText and closeTextView are recolored after this pass so
        // their focus color overrides whatever the pass gave them.
        applyThemeColors(theme, rootView);
        chatText.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_center_bg));
        chatText.setTextColor(theme.color(R.color.C_Pop_Text_Focus));

        closeTextView.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_center_bg));
        closeTextView.setTextColor(theme.color(R.color.C_Pop_Text_Focus));
    }

    /**
     * Depth-first pass over the tree. Nested groups are descended into, and each plain TextView
     * gets the main color if its id is name, city, car, distance or speed, otherwise the secondary
     * color; other views are left alone.
     */
    private static void applyThemeColors(Theme theme, ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                applyThemeColors(theme, (ViewGroup) view);
            } else if (view instanceof TextView) {
                if (
                        view.getId() == R.id.tv_name
                                || view.getId() == R.id.tv_city
                                || view.getId() == R.id.tv_car
                                || view.getId() == R.id.tv_distance
                                || view.getId() == R.id.tv_speed) {
                    ((TextView) view).setTextColor(theme.color(R.color.C_Pop_Text_Main));
                } else {
                    ((TextView) view).setTextColor(theme.color(R.color.C_Pop_Text_Scend));
                }
            }
        }
    }

    /**
     * Fills every field from user; showChat only matters for other users, and a null permission
     * hides the silence toggle. Views come from initView, so this must be called after onCreate.
     */
    public void setUser(@NonNull IUser user, boolean showChat, Permission permission) {
        String userId = user.getId();
        user.getRelationship();
        Type type;
        // Only two of the Type values come out of this check: SELF for the signed-in user's own
        // id, NORMAL for anyone else.
        if (IMUtil.isSelf(getContext(), userId)) {
            type = Type.SELF;
        } else {
            type = Type.NORMAL;
        }
        String iconUrl = user.getAvatar();
        boolean online = user.isOnline();
        int level = user.getLevel();
        String id = user.getId();
        String name = user.getName();
        String alias = user.getAliasName();
        String gender = user.getGender();
        String city = user.getCity();
        String birthYear = user.getBirthYear();
        String car = user.getCar();
        double latitude = user.getLatitude();
        double longitude = user.getLongitude();
        double speed = user.getSpeed();
        boolean muted = user.isSilenced();
        // SELF shows the close row and hides the action row; NORMAL does the opposite and also
        // hides the chat button when showChat is false.
        switch (type) {
            case SELF:
            case ADD:
            case DELETE:
            case REQUESTING:
            case PENDING:
                closeLayout.setVisibility(View.VISIBLE);
                parentLayout.setVisibility(View.GONE);
                break;
            case NORMAL:
                closeLayout.setVisibility(View.GONE);
                parentLayout.setVisibility(View.VISIBLE);
                chatText.setVisibility(showChat ? View.VISIBLE : View.GONE);
                break;
        }
        avatarIcon.setLevel(level);
        MapUtil.glideDisplayCircleIcon(getContext(), iconUrl, avatarIcon, online);
        idText.setText(String.format("(%s)", id));
        // Alias wins over name; with both empty the field is blank rather than showing null.
        nameText.setText(TextUtils.isEmpty(alias) ? (TextUtils.isEmpty(name) ? "" : name) : alias);
        genderText.setText(gender);
        L.p("TalkieUserDialog", "type:" + type);
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout stays the same
        // whether or not it is shown.
        if (type == Type.SELF) {
            silenceIcon.setVisibility(View.INVISIBLE);
        } else {
            if (permission != null) {
                // A muted user always gets the cancel toggle, even when permission.allowSilence()
                // is false; the silence toggle needs the user to be not muted and silencing to be
                // allowed.
                if (muted) {
                    silenceIcon.setTag("取消禁言");
                    silenceIcon.setImageResource(R.drawable.icon_cancel_silence);
                    silenceIcon.setVisibility(View.VISIBLE);
                } else if (permission.allowSilence()) {
                    silenceIcon.setTag("禁言");
                    silenceIcon.setImageResource(R.drawable.icon_silence);
                    silenceIcon.setVisibility(View.VISIBLE);
                } else {
                    silenceIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                silenceIcon.setVisibility(View.INVISIBLE);
            }
        }
        cityText.setText(TextUtils.isEmpty(city) ? "--" : city);
        // An empty birth year, or an age that computes to zero or below, shows "--".
        int age = TextUtils.isEmpty(birthYear) ? 0 : GeneralUtil.getAge(birthYear);
        birthYearText.setText(age > 0 ? Integer.toString(age) : "--");
        // The car code is mapped to a display name; an empty code or an empty mapped name both
        // show "--".
        String carName = TextUtils.isEmpty(car) ? "" : CarUtil.getCarCnName(getContext(), car);
        carText.setText(TextUtils.isEmpty(carName) ? "--" : carName);

        // Distance stays 0, and shows "--", when either coordinate is exactly 0 or the current
        // location is unavailable.
        float distance = 0f;
        if (latitude != 0 && longitude != 0) {
            LocationInfo pos = LocationProviderProxy.get().getCurrentLocation();
            if (pos != null) {
                distance = MapUtil.calculateTowPointDistance(latitude, longitude, pos.latitude, pos.longitude);
            }
        }
        NumberFormat decimalFormat = new DecimalFormat("0.0");
        // Distance is treated as metres: 2345 becomes 2.345 and prints as "2.3km" with the
        // one-decimal pattern.
        distanceText.setText(distance <= 0 ? "--" : decimalFormat.format(distance / 1000f) + "km");
        float speedF = (float) speed;
        // Speed is treated as metres per second and multiplied by 3.6, so 10 prints as "36.0km/h";
        // zero or negative shows "--".
        speedText.setText(speedF <= 0 ? "--" : decimalFormat.format(3.6 * speedF) + "km/h");
    }

    /**
     * Every callback has an empty body, so callers override only what they need; this dialog
     * itself only calls onSilenceClick, onCancelSilenceClick and onSendPrivateChatClick.
     */
    public abstract static class OnActionListener {
        public void onAddClick() {
        }

        public void onDeleteClick() {
        }

        public void onNaviThere() {
        }

        public void onAgreeClick() {
        }

        public void onRejectClick() {
        }

        public void onSendPrivateChatClick() {
        }

        public void onPushGroupClick() {
        }

        public void onSilenceClick() {
        }

        public void onCancelSilenceClick() {
        }
    }


}
