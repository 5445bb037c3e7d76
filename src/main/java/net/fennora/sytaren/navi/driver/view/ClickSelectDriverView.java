/*
 * Shows a map overlay for picking a point on the map, made of a back button, a top input bar, an
 * address card with action and favorite buttons, and location, traffic and zoom controls. Each
 * child's click or touch goes through a listener field that forwards to the one OnActionListener
 * given to setActionListener, and events are dropped while none is set. onAddToMap sets the button
 * labels, input hint and favorite visibility from the DriverData order id. onThemeChanged repaints
 * backgrounds, icons and text colors and passes the theme on to the three map controls.
 */
package net.fennora.sytaren.navi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.driver.bean.DriverData;
import net.fennora.sytaren.navi.driver.view.common.MapSingleLocationView;
import net.fennora.sytaren.navi.driver.view.common.MapTrafficView;
import net.fennora.sytaren.navi.driver.view.common.MapZoomControllerView;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;

/**
 * Describe : Driver map click select address show view
 */
public class ClickSelectDriverView extends FrameLayout implements OnThemeChangedListener {

    /**
     * All view fields are bound from the inflated layout in initViews, which every constructor
     * calls before returning.
     */
    public View backView;
    public ImageView backIcon;
    public RelativeLayout inputLayout;
    public TextView inputHintText;
    public RelativeLayout searchLayout;
    public ImageView searchIcon;
    public ImageView voiceIcon;
    public MapSingleLocationView locationView;
    public MapTrafficView trafficView;
    public MapZoomControllerView zoomControllerView;
    public LinearLayout actionLinearLayout;
    public RelativeLayout actionLayout;
    public TextView actionText;
    public RelativeLayout favoriteLayout;
    public TextView favoriteText;
    public ImageView clickSelectIcon;
    public TextView addressText;

    /**
     * The single receiver of user events; it may be null, and every forwarding listener checks it
     * before calling.
     */
    public OnActionListener actionListener;

    public ClickSelectDriverView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public ClickSelectDriverView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ClickSelectDriverView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Field initializers run after super() and before the rest of the constructor body, so these
     * listener fields are already set when initViews attaches them.
     */
    public OnSingleClickListener backClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onBackClick();
            }
        }
    };

    /**
     * Reacts on ACTION_DOWN and returns true to consume the press, so the input bar opens on
     * touch-down rather than on release. Other actions return false, and every event's action is
     * logged.
     */
    public OnTouchListener topInputTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, @NonNull MotionEvent event) {
            L.e("onTouch", "action: " + event.getAction());
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (actionListener != null) {
                    actionListener.onTopInputClick();
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Sends the address as currently shown, trimmed, so the receiver gets the displayed text
     * rather than any source data.
     */
    public OnSingleClickListener actionClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onActionClick(addressText.getText().toString().trim());
            }
        }
    };

    /**
     * Sends both the trimmed address and the trimmed favorite label text.
     */
    public OnSingleClickListener favoriteClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onFavoriteClick(addressText.getText().toString().trim(), favoriteText.getText().toString().trim());
            }
        }
    };

    /**
     * voiceIcon is set GONE in initViews, so this can run only after the icon is made visible
     * again.
     */
    public OnSingleClickListener voiceClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onVoiceClick();
            }
        }
    };

    /**
     * These adapters turn callbacks from the child map controls into the matching OnActionListener
     * calls.
     */
    public MapSingleLocationView.OnActionListener locationListener = new MapSingleLocationView.OnActionListener() {
        @Override
        public void onLocationClick() {
            if (actionListener != null) {
                actionListener.onLocationClick();
            }
        }
    };

    public MapTrafficView.OnActionListener trafficListener = new MapTrafficView.OnActionListener() {
        @Override
        public void onTrafficClick(boolean isChecked) {
            if (actionListener != null) {
                actionListener.onTrafficClick(isChecked);
            }
        }
    };

    public MapZoomControllerView.OnActionListener zoomListener = new MapZoomControllerView.OnActionListener() {
        @Override
        public void onZoomInClick() {
            if (actionListener != null) {
                actionListener.onZoomInClick();
            }
        }

        @Override
        public void onZoomOutClick() {
            if (actionListener != null) {
                actionListener.onZoomOutClick();
            }
        }
    };

    /**
     * Inflates the layout into this FrameLayout, then looks up the children. Each id must exist in
     * driver_click_select_view, or later calls on a missing view throw NullPointerException.
     */
    private void initViews(@NonNull Context context) {
        inflate(context, R.layout.driver_click_select_view, this);

        backView = findViewById(R.id.rl_back);
        backIcon = findViewById(R.id.iv_back);
        inputHintText = findViewById(R.id.tv_input_hint);

        searchLayout = findViewById(R.id.rl_search);
        searchIcon = findViewById(R.id.iv_search);
        voiceIcon = findViewById(R.id.iv_voice);
        voiceIcon.setVisibility(View.GONE);

        locationView = findViewById(R.id.location_view);
        trafficView = findViewById(R.id.traffic_view);
        zoomControllerView = findViewById(R.id.zoom_controller_view);
        addressText = findViewById(R.id.tv_address);

        actionLinearLayout = findViewById(R.id.ll_action);
        actionLayout = findViewById(R.id.rl_action);
        actionText = findViewById(R.id.tv_action);

        favoriteLayout = findViewById(R.id.rl_favorite);
        favoriteText = findViewById(R.id.tv_favorite);

        clickSelectIcon = findViewById(R.id.iv_click_select);

        inputLayout = findViewById(R.id.rl_input);

        locationView.setActionListener(locationListener);
        trafficView.setActionListener(trafficListener);
        zoomControllerView.setActionListener(zoomListener);

        backView.setOnClickListener(backClickListener);
        // The input bar uses a touch listener instead of a click listener so it responds on the
        // first press.
        inputLayout.setOnTouchListener(topInputTouchListener);
        actionLayout.setOnClickListener(actionClickListener);
        favoriteLayout.setOnClickListener(favoriteClickListener);
        voiceIcon.setOnClickListener(voiceClickListener);
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void updateAddress(String address) {
        addressText.setText(address);
    }

    /**
     * id goes to TextView.setText(int), so it must be a string resource id or a
     * Resources.NotFoundException is thrown.
     */
    public void updateFavoriteAddress(String address, int id) {
        addressText.setText(address);
        favoriteText.setText(id);
    }

    /**
     * Order id 0 sets the home labels, 1 the company labels and 8 the end-point labels, each
     * hiding the favorite button. Only -1 shows the favorite button and the go-here label.
     */
    public void onAddToMap(@NonNull DriverData data) {
        int orderId = data.getOrderId();
        // Other order ids leave the view unchanged
        switch (orderId) {
            case 0:
                favoriteLayout.setVisibility(GONE);
                actionText.setText(R.string.set_home);
                inputHintText.setText(R.string.top_please_input_home);
                break;
            case 1:
                favoriteLayout.setVisibility(GONE);
                actionText.setText(R.string.set_company);
                inputHintText.setText(R.string.top_please_input_company);
                break;
            case 8:
                favoriteLayout.setVisibility(GONE);
                actionText.setText(R.string.set_end_point);
                inputHintText.setText(R.string.please_input_destination);
                break;
            case -1:
                favoriteLayout.setVisibility(VISIBLE);
                actionText.setText(R.string.go_here);
                inputHintText.setText(R.string.please_input_destination);
                break;
        }
    }

    public void onTrafficEnabled(boolean isEnabled) {
        trafficView.setTrafficEnabled(isEnabled);
    }

    /**
     * Both animations run on the same icon, and View.startAnimation replaces any animation already
     * running on it.
     */
    public void startUpAnimation(Animation animation) {
        clickSelectIcon.startAnimation(animation);
    }

    public void startDownAnimation(Animation animation) {
        clickSelectIcon.startAnimation(animation);
    }

    /**
     * The address text and the action row share one background drawable, and the location, traffic
     * and zoom controls apply the theme to themselves.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        backView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_follow_map_back));
        backIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ic_follow_map_back));

        searchLayout.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_follow_map_search));
        searchIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ic_follow_map_search));

        addressText.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_click_select_map_address));
        actionLinearLayout.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_click_select_map_address));

        locationView.onThemeChanged(theme);
        trafficView.onThemeChanged(theme);
        zoomControllerView.onThemeChanged(theme);

        inputHintText.setTextColor(theme.color(R.color.C_Text_Scend));
        addressText.setTextColor(theme.color(R.color.C_Text_Main));
        actionText.setTextColor(theme.color(R.color.C_Text_Focus));
    }

    /**
     * Callbacks for this view's user actions. Address arguments are the trimmed text shown on
     * screen, and onTrafficClick passes the traffic control's checked state.
     */
    public interface OnActionListener {
        void onBackClick();
        void onTopInputClick();
        void onVoiceClick();
        void onActionClick(String address);
        void onFavoriteClick(String address, String content);
        void onLocationClick();
        void onTrafficClick(boolean isChecked);
        void onZoomInClick();
        void onZoomOutClick();
    }
}
