package net.fennora.sytaren.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.state.CarType;
import net.fennora.sytaren.navi.state.SupportNaviMode;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

/**
 * Travel mode tabs of the route page (car, motorbike, e-bike, bicycle). Only the modes the
 * navigation supports, and for motorbike and e-bike the ones the licence binding allows, are
 * shown. Leaving motorbike for car first asks the page (onCarSwitchFromMotoAction).
 */
public class RouteTypeSelectedView extends LinearLayout implements OnThemeChangedListener {

    /** Licence binding bits, as in the navigation settings' active type. */
    private static final int BIND_MOTO = 1;
    private static final int BIND_ELE_BIKE = 2;

    private final TextView carView;
    private final TextView motoView;
    private final TextView eleBikeView;
    private final TextView bicycleView;
    @NonNull
    private CarType currentType = CarType.DEFAULT;
    private boolean clickEnable = true;
    @Nullable
    private Function1<Function0<Unit>, Unit> onCarSwitchFromMotoAction;
    @Nullable
    private Function2<CarType, Boolean, Unit> onSelectedListener;

    public RouteTypeSelectedView(Context context) {
        this(context, null);
    }

    public RouteTypeSelectedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_route_type_selected_land, this);
        carView = findViewById(R.id.tv_car);
        motoView = findViewById(R.id.tv_moto);
        eleBikeView = findViewById(R.id.tv_ele_bike);
        bicycleView = findViewById(R.id.tv_bicycle);
        carView.setOnClickListener(v -> onTypeClick(CarType.GASOLINE_CAR));
        motoView.setOnClickListener(v -> onTypeClick(CarType.MOTO));
        eleBikeView.setOnClickListener(v -> onTypeClick(CarType.ELE_BIKE));
        bicycleView.setOnClickListener(v -> onTypeClick(CarType.BICYCLE));
        onThemeChanged(ThemeManager.get().getMapTheme());
    }

    public void setOnCarSwitchFromMotoAction(@Nullable Function1<Function0<Unit>, Unit> action) {
        this.onCarSwitchFromMotoAction = action;
    }

    public void setOnSelectedListener(@Nullable Function2<CarType, Boolean, Unit> listener) {
        this.onSelectedListener = listener;
    }

    public void setClickEnable(boolean enable) {
        this.clickEnable = enable;
        carView.setEnabled(enable);
        motoView.setEnabled(enable);
        eleBikeView.setEnabled(enable);
        bicycleView.setEnabled(enable);
    }

    public void setCurrentType(@NonNull CarType type) {
        currentType = type;
        carView.setSelected(type == CarType.GASOLINE_CAR || type == CarType.DEFAULT);
        motoView.setSelected(type == CarType.MOTO);
        eleBikeView.setSelected(type == CarType.ELE_BIKE);
        bicycleView.setSelected(type == CarType.BICYCLE);
    }

    /**
     * @param supportNaviMode SupportNaviMode bits of the navigation
     * @param bindDeviceType  licence binding bits (1 motorbike, 2 e-bike; 0 when not bound yet)
     */
    public void showType(int supportNaviMode, int bindDeviceType) {
        boolean moto = supports(supportNaviMode, SupportNaviMode.MOTO_ONLY) || supports(supportNaviMode, SupportNaviMode.MOTO_MAIN);
        boolean eleBike = supports(supportNaviMode, SupportNaviMode.ELE_BIKE);
        carView.setVisibility(supports(supportNaviMode, SupportNaviMode.DEFAULT) ? VISIBLE : GONE);
        motoView.setVisibility(moto && bound(bindDeviceType, BIND_MOTO) ? VISIBLE : GONE);
        eleBikeView.setVisibility(eleBike && bound(bindDeviceType, BIND_ELE_BIKE) ? VISIBLE : GONE);
        bicycleView.setVisibility(supports(supportNaviMode, SupportNaviMode.BICYCLE) ? VISIBLE : GONE);
    }

    /**
     * Picks the first shown mode other than motorbike and plans with it.
     */
    public void selectFirstExceptMoto() {
        if (carView.getVisibility() == VISIBLE) {
            select(CarType.GASOLINE_CAR);
        } else if (eleBikeView.getVisibility() == VISIBLE) {
            select(CarType.ELE_BIKE);
        } else if (bicycleView.getVisibility() == VISIBLE) {
            select(CarType.BICYCLE);
        }
    }

    private void onTypeClick(@NonNull CarType type) {
        if (!clickEnable || type == currentType) {
            return;
        }
        if (currentType == CarType.MOTO && type == CarType.GASOLINE_CAR && onCarSwitchFromMotoAction != null) {
            onCarSwitchFromMotoAction.invoke(() -> {
                select(type);
                return Unit.INSTANCE;
            });
        } else {
            select(type);
        }
    }

    private void select(@NonNull CarType type) {
        setCurrentType(type);
        if (onSelectedListener != null) {
            onSelectedListener.invoke(type, Boolean.TRUE);
        }
    }

    private static boolean supports(int supportNaviMode, SupportNaviMode mode) {
        return (supportNaviMode & mode.value()) == mode.value();
    }

    private static boolean bound(int bindDeviceType, int bit) {
        return bindDeviceType == 0 || (bindDeviceType & bit) != 0;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        int color = theme.color(R.color.c_t1);
        carView.setTextColor(color);
        motoView.setTextColor(color);
        eleBikeView.setTextColor(color);
        bicycleView.setTextColor(color);
    }
}
