package net.fennora.sytaren.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.fennora.sytaren.common.entity.MotoPathStrategy;
import net.fennora.sytaren.common.entity.PathStrategy;

/**
 * Route preference picker shared by the route page and the navigation settings: the car options
 * (avoid congestion, avoid tolls, avoid / prefer highways) or the motorbike options (smart
 * recommend, avoid tolls, avoid / prefer highways). A change is reported with a copy of the new
 * strategy.
 * <p>
 * Car options follow AMap's rules: avoiding highways and preferring highways exclude each other,
 * and preferring highways excludes avoiding tolls. Motorbike options are exclusive; with none
 * left, smart recommend is chosen.
 */
public abstract class BaseStrategySelectedView extends LinearLayout {

    protected final PathStrategy carStrategy = new PathStrategy();
    protected final MotoPathStrategy motoStrategy = new MotoPathStrategy();

    @Nullable
    private Function1<PathStrategy, Unit> carListener;
    @Nullable
    private Function1<MotoPathStrategy, Unit> motoListener;

    protected View carGroup;
    protected View motoGroup;
    private View carAvoidCongestion;
    private View carAvoidCost;
    private View carAvoidHighSpeed;
    private View carPriorityHighSpeed;
    private View motoSmartRecommend;
    private View motoAvoidCost;
    private View motoAvoidHighSpeed;
    private View motoPriorityHighSpeed;

    public BaseStrategySelectedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Finds the option views in the inflated layout and wires their clicks.
     */
    protected final void bindOptions(@IdRes int carGroupId, @IdRes int motoGroupId,
                                     @IdRes int carAvoidCongestionId, @IdRes int carAvoidCostId,
                                     @IdRes int carAvoidHighSpeedId, @IdRes int carPriorityHighSpeedId,
                                     @IdRes int motoSmartRecommendId, @IdRes int motoAvoidCostId,
                                     @IdRes int motoAvoidHighSpeedId, @IdRes int motoPriorityHighSpeedId) {
        carGroup = findViewById(carGroupId);
        motoGroup = findViewById(motoGroupId);
        carAvoidCongestion = findViewById(carAvoidCongestionId);
        carAvoidCost = findViewById(carAvoidCostId);
        carAvoidHighSpeed = findViewById(carAvoidHighSpeedId);
        carPriorityHighSpeed = findViewById(carPriorityHighSpeedId);
        motoSmartRecommend = findViewById(motoSmartRecommendId);
        motoAvoidCost = findViewById(motoAvoidCostId);
        motoAvoidHighSpeed = findViewById(motoAvoidHighSpeedId);
        motoPriorityHighSpeed = findViewById(motoPriorityHighSpeedId);
        carAvoidCongestion.setOnClickListener(v -> performCarAvoidCongestionClick(null));
        carAvoidCost.setOnClickListener(v -> performCarAvoidCostClick(null));
        carAvoidHighSpeed.setOnClickListener(v -> performCarAvoidHighSpeedClick(null));
        carPriorityHighSpeed.setOnClickListener(v -> performCarPriorityHighSpeedClick(null));
        motoSmartRecommend.setOnClickListener(v -> onMotoOptionClick(v));
        motoAvoidCost.setOnClickListener(v -> onMotoOptionClick(v));
        motoAvoidHighSpeed.setOnClickListener(v -> onMotoOptionClick(v));
        motoPriorityHighSpeed.setOnClickListener(v -> onMotoOptionClick(v));
    }

    public void setOnCarStrategyChangedListener(@Nullable Function1<PathStrategy, Unit> listener) {
        this.carListener = listener;
    }

    public void setOnMotoStrategyChangedListener(@Nullable Function1<MotoPathStrategy, Unit> listener) {
        this.motoListener = listener;
    }

    /**
     * Shows the car options with the given strategy.
     */
    public void setCarPathStrategy(@Nullable PathStrategy strategy) {
        carStrategy.set(strategy);
        carGroup.setVisibility(VISIBLE);
        motoGroup.setVisibility(GONE);
        refreshCar();
    }

    /**
     * Shows the motorbike options with the given strategy.
     */
    public void setMotoPathStrategy(@Nullable MotoPathStrategy strategy) {
        motoStrategy.set(strategy);
        carGroup.setVisibility(GONE);
        motoGroup.setVisibility(VISIBLE);
        refreshMoto();
    }

    /**
     * @param on the state asked for; null toggles the option
     */
    public void performCarAvoidCongestionClick(@Nullable Boolean on) {
        boolean target = on != null ? on : !carStrategy.isAvoidCongestion();
        if (target != carStrategy.isAvoidCongestion()) {
            carStrategy.setAvoidCongestion(target);
            onCarChanged();
        }
    }

    public void performCarAvoidCostClick(@Nullable Boolean on) {
        boolean target = on != null ? on : !carStrategy.isAvoidCost();
        if (target != carStrategy.isAvoidCost()) {
            carStrategy.setAvoidCost(target);
            if (target) {
                carStrategy.setPriorityHighSpeed(false);
            }
            onCarChanged();
        }
    }

    public void performCarAvoidHighSpeedClick(@Nullable Boolean on) {
        boolean target = on != null ? on : !carStrategy.isAvoidHighSpeed();
        if (target != carStrategy.isAvoidHighSpeed()) {
            carStrategy.setAvoidHighSpeed(target);
            if (target) {
                carStrategy.setPriorityHighSpeed(false);
            }
            onCarChanged();
        }
    }

    public void performCarPriorityHighSpeedClick(@Nullable Boolean on) {
        boolean target = on != null ? on : !carStrategy.isPriorityHighSpeed();
        if (target != carStrategy.isPriorityHighSpeed()) {
            carStrategy.setPriorityHighSpeed(target);
            if (target) {
                carStrategy.setAvoidHighSpeed(false);
                carStrategy.setAvoidCost(false);
            }
            onCarChanged();
        }
    }

    private void onMotoOptionClick(@NonNull View option) {
        boolean checked = ((Checkable) option).isChecked();
        if (option == motoSmartRecommend) {
            motoStrategy.setSmartRecommend(true);
        } else if (option == motoAvoidCost) {
            motoStrategy.setAvoidCost(!checked);
        } else if (option == motoAvoidHighSpeed) {
            motoStrategy.setAvoidHighSpeed(!checked);
        } else if (option == motoPriorityHighSpeed) {
            motoStrategy.setPriorityHighSpeed(!checked);
        }
        if (!motoStrategy.isAvoidCost() && !motoStrategy.isAvoidHighSpeed() && !motoStrategy.isPriorityHighSpeed()) {
            motoStrategy.setSmartRecommend(true);
        }
        refreshMoto();
        if (motoListener != null) {
            MotoPathStrategy copy = new MotoPathStrategy();
            copy.set(motoStrategy);
            motoListener.invoke(copy);
        }
    }

    private void onCarChanged() {
        refreshCar();
        if (carListener != null) {
            PathStrategy copy = new PathStrategy();
            copy.set(carStrategy);
            carListener.invoke(copy);
        }
    }

    protected void refreshCar() {
        setChecked(carAvoidCongestion, carStrategy.isAvoidCongestion());
        setChecked(carAvoidCost, carStrategy.isAvoidCost());
        setChecked(carAvoidHighSpeed, carStrategy.isAvoidHighSpeed());
        setChecked(carPriorityHighSpeed, carStrategy.isPriorityHighSpeed());
        onStrategyShown(carStrategy.toStatusString());
    }

    protected void refreshMoto() {
        setChecked(motoSmartRecommend, motoStrategy.isSmartRecommend());
        setChecked(motoAvoidCost, motoStrategy.isAvoidCost());
        setChecked(motoAvoidHighSpeed, motoStrategy.isAvoidHighSpeed());
        setChecked(motoPriorityHighSpeed, motoStrategy.isPriorityHighSpeed());
        onStrategyShown(motoStrategy.toStatusString());
    }

    private static void setChecked(View option, boolean checked) {
        if (option instanceof Checkable) {
            ((Checkable) option).setChecked(checked);
        }
    }

    /**
     * The strategy now shown, as text (empty for the plain fastest route).
     */
    protected abstract void onStrategyShown(@NonNull String statusText);
}
