package net.fennora.sytaren.navi.driver.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.driver.bean.DriverData;
import net.fennora.sytaren.navi.driver.bean.RouteData;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;

/**
 * The route selection page of the phone map: back, the planned routes (time, distance,
 * strategy), map buttons (zoom, location, traffic, settings) and the start button with the
 * automatic-start countdown. While planning or after a failure the route list shows a message; a
 * voice hint line is shown while the route was asked for by voice.
 */
public class RouteSelectDriverView extends FrameLayout implements OnThemeChangedListener {

    public interface OnActionListener {
        void onBackClick();

        void onLeftUp(boolean direction, @Nullable RouteData routeData);

        void onLeftDown(boolean direction);

        void onRightUp(boolean direction, @Nullable RouteData routeData);

        void onRightDown(boolean direction);

        void onCenter(boolean direction);

        void onZoomInClick();

        void onZoomOutClick();

        void onLocationClick();

        void onStartNavigationClick(boolean auto, boolean fromSpeech);

        void onRouteItemClick(@NonNull RouteData routeData);

        void onTrafficClick(boolean open);

        void onSettingClick();

        void onBroadcastText(String text);

        boolean isPlaning();
    }

    private final LinearLayout content;
    private final LinearLayout routeList;
    private final TextView messageView;
    private final TextView speechView;
    private final TextView startButton;
    private final TextView trafficButton;
    private final FrameLayout guideContainer;
    private final List<TextView> texts = new ArrayList<>();
    private final List<RouteData> routes = new ArrayList<>();
    @Nullable
    private OnActionListener actionListener;
    @Nullable
    private RouteData selectedRoute;
    private final boolean fromSpeech;
    private boolean trafficEnabled;

    public RouteSelectDriverView(@NonNull Context context, boolean fromSpeech) {
        super(context);
        this.fromSpeech = fromSpeech;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        content.addView(buttons);
        addButton(buttons, "←", () -> { if (actionListener != null) actionListener.onBackClick(); });
        addButton(buttons, "+", () -> { if (actionListener != null) actionListener.onZoomInClick(); });
        addButton(buttons, "−", () -> { if (actionListener != null) actionListener.onZoomOutClick(); });
        addButton(buttons, "◎", () -> { if (actionListener != null) actionListener.onLocationClick(); });
        trafficButton = addButton(buttons, "≋", () -> {
            if (actionListener != null) {
                actionListener.onTrafficClick(!trafficEnabled);
            }
        });
        addButton(buttons, "⚙", () -> { if (actionListener != null) actionListener.onSettingClick(); });

        speechView = text(context);
        speechView.setVisibility(GONE);
        content.addView(speechView);
        messageView = text(context);
        content.addView(messageView);
        routeList = new LinearLayout(context);
        routeList.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(routeList);
        startButton = text(context);
        startButton.setText(R.string.start_navigation);
        startButton.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onStartNavigationClick(false, false);
            }
        });
        content.addView(startButton);
        guideContainer = new FrameLayout(context);
        addView(guideContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private TextView text(Context context) {
        TextView view = new TextView(context);
        texts.add(view);
        return view;
    }

    private TextView addButton(LinearLayout parent, String label, Runnable click) {
        TextView button = text(getContext());
        button.setText(label);
        button.setOnClickListener(v -> click.run());
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setActionListener(@Nullable OnActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * The page is shown for this route request.
     */
    public void onAddToMap(@Nullable DriverData data) {
        if (data != null && data.getRouteSelectDriverData() != null) {
            messageView.setText(data.getRouteSelectDriverData().getAddress());
        }
        onPrePlan();
    }

    /**
     * Planning started: the old routes go and the start button waits.
     */
    public void onPrePlan() {
        routes.clear();
        selectedRoute = null;
        onNotifyRouteAdapter(null);
        startButton.setEnabled(false);
    }

    public void onRouteSuccess(@NonNull List<RouteData> routeDatas) {
        routes.clear();
        routes.addAll(routeDatas);
        selectedRoute = null;
        for (RouteData data : routes) {
            if (data.isRecommend()) {
                selectedRoute = data;
            }
        }
        if (selectedRoute == null && !routes.isEmpty()) {
            selectedRoute = routes.get(0);
        }
        onNotifyRouteAdapter(routes);
        startButton.setEnabled(!routes.isEmpty());
    }

    /**
     * Redraws the route entries, e.g. after the selection changed.
     */
    public void onNotifyRouteAdapter(@Nullable List<RouteData> routeDatas) {
        for (int i = 0; i < routeList.getChildCount(); i++) {
            texts.remove(routeList.getChildAt(i));
        }
        routeList.removeAllViews();
        if (routeDatas == null) {
            return;
        }
        for (RouteData data : routeDatas) {
            TextView item = text(getContext());
            item.setText(data.getStrategyText() + "\n" + data.getFormatTime() + " " + data.getFormatDistance());
            item.setSelected(data == selectedRoute);
            item.setOnClickListener(v -> {
                selectedRoute = data;
                if (actionListener != null) {
                    actionListener.onRouteItemClick(data);
                }
                onNotifyRouteAdapter(routes);
            });
            routeList.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void onPlanFailure(String errorTip) {
        onNotifyRouteAdapter(null);
        messageView.setText(errorTip != null ? errorTip : getContext().getString(R.string.plan_route_failure));
        startButton.setEnabled(false);
    }

    public void onOrientationChanged(@Nullable DriverData data, boolean planing, @Nullable List<RouteData> routeDatas) {
        if (planing) {
            onPrePlan();
        } else if (routeDatas != null) {
            onNotifyRouteAdapter(routeDatas);
        }
    }

    /**
     * Seconds left before navigation starts by itself.
     */
    public void onUpdateCountDownTime(long seconds) {
        startButton.setText(getContext().getString(R.string.start_navigation) + " (" + seconds + ")");
    }

    public void onStopCountDownTime() {
        startButton.setText(R.string.start_navigation);
    }

    /**
     * The wheel's center key while planning goes back to the map.
     */
    public void onPlaningBackWrcCenter() {
        if (actionListener != null && actionListener.isPlaning()) {
            actionListener.onBackClick();
        }
    }

    public void onDisplayWayPointGuide(@NonNull View pageView) {
        guideContainer.removeAllViews();
        guideContainer.addView(pageView);
    }

    public void onDismissWayPointGuide() {
        guideContainer.removeAllViews();
    }

    public void onTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        trafficButton.setSelected(enabled);
    }

    // ------------------------------------------------------------------ voice

    public void showSpeechView() {
        speechView.setVisibility(VISIBLE);
    }

    public void hiddenSpeechView() {
        speechView.setVisibility(GONE);
    }

    /**
     * Voice selection of a route started: the recommended route is spoken.
     */
    public void speechStart() {
        if (selectedRoute != null && actionListener != null) {
            String text = selectedRoute.getStrategyText() + " " + selectedRoute.getFormatTime() + " " + selectedRoute.getFormatDistance();
            speechView.setText(text);
            actionListener.onBroadcastText(text);
        }
    }

    public void speechStop() {
        speechView.setText("");
    }

    /**
     * Voice asked to start navigating.
     */
    public void speechStartNavigation() {
        if (actionListener != null) {
            actionListener.onStartNavigationClick(false, true);
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        int color = theme.color(R.color.c_t1);
        for (TextView text : texts) {
            text.setTextColor(color);
        }
    }
}
