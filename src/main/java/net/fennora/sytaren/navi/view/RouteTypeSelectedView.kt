/*
 * A horizontal card of four route-type labels (motorcycle, electric bike, car, bicycle) lets the
 * user choose a vehicle type; the chosen label is marked selected and colored from the current map
 * theme. showType decides which labels appear from a support bitmask, driver bits and link state,
 * and records a first non-motorcycle option that selectFirstExceptMoto later applies on the main
 * thread. Taps go through onSelectClick, which updates currentCarType, redraws through
 * refreshTheme and notifies the listener with fromSystem false; automatic selection passes true.
 * The motorcycle tap selects only after an asynchronous check, and the car tap may defer to
 * onCarSwitchFromMotoAction.
 */
package net.fennora.sytaren.navi.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import net.fennora.sytaren.CBThreadPoolExecutor
import net.fennora.sytaren.baidumap.layer.MapLogUtil
import net.fennora.sytaren.bridge.PsnBridge
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils
import net.fennora.sytaren.common.view.OnSingleClickListener
import net.fennora.sytaren.config.KeyConfig
import net.fennora.sytaren.navi.R
import net.fennora.sytaren.navi.presenter.NaviDataManager
import net.fennora.sytaren.navi.state.CarType
import net.fennora.sytaren.navi.state.SupportNaviMode
import net.fennora.sytaren.navi.utils.PSNChecker
import net.fennora.sytaren.theme.OnThemeChangedListener
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.theme.ThemeManager
import net.fennora.sytaren.utils.BleConnectHelper
import net.fennora.sytaren.utils.ChannelUtil
import net.fennora.sytaren.utils.DensityUtils
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.SpUtil

class RouteTypeSelectedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(
    context, attrs, defStyleAttr
), OnThemeChangedListener {
    /**
     * Starts as DEFAULT, which matches none of the four labels, so no label is selected and
     * refreshTheme's when takes the empty branch until a type is set.
     */
    private var currentCarType: CarType = CarType.DEFAULT
    /**
     * Set by showType; null when no type is supported, in which case selectFirstExceptMoto returns
     * without doing anything.
     */
    private var firstSelectType: CarType? = null
    /**
     * Receives the new type and whether the change came from automatic selection (true) or a tap
     * (false); it is called only when the type actually changes.
     */
    private var onSelectedListener: ((CarType?, Boolean) -> Unit)? = null
    private val motoTextView: TextView
    private val eleBikeTextView: TextView
    private val carTextView: TextView
    private val bicycleTextView: TextView
    /**
     * Number of types supported in the latest showType call; the whole view is hidden when this is
     * 0 or 1.
     */
    private var supportCount = 0
    /**
     * Hook for the car-switch notice: it receives a continuation that clears the notice flag and
     * selects car, so the switch happens only if the hook invokes it.
     */
    var onCarSwitchFromMotoAction: ((() -> (Unit)) -> (Unit))? = null

    init {
        // The styled attributes are obtained and recycled without reading any value.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RouteTypeSelectedView)
        typedArray.recycle()
        val padding = DensityUtils.dpToPx(context, 4f)
        setPadding(padding, padding, padding, padding)
        inflate(context, R.layout.view_route_type_selected_land, this)
        // The !! makes construction fail at once if the inflated layout lacks any of the four ids.
        motoTextView = findViewById(R.id.tv_moto)!!
        eleBikeTextView = findViewById(R.id.tv_ele_bike)!!
        carTextView = findViewById(R.id.tv_car)!!
        bicycleTextView = findViewById(R.id.tv_bicycle)!!
        motoTextView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // The loading indicator stays up until the check callback dismisses it.
                MirrorLoadingUtils.show(context);
                // The type is stored in NaviDataManager before the check runs; the callback
                // selects only if the stored type is still MOTO, so if it changed in the meantime
                // the view keeps its old selection.
                NaviDataManager.get().setCurrentCarType(CarType.MOTO);
                PSNChecker.checkCarMotoPSN(PsnBridge.getImpl().callback) {
                    MirrorLoadingUtils.dismiss();
                    if (NaviDataManager.get().navigationSetting.currentCarType == CarType.MOTO) {
                        onSelectClick(CarType.MOTO, false)
                    }
                }
            }
        })
        eleBikeTextView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                onSelectClick(CarType.ELE_BIKE, false)
            }
        })
        carTextView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // The notice applies when leaving motorcycle, or when leaving electric bike or
                // bicycle while motorcycle driving is supported, and only while the stored flag is
                // still true (it defaults to true).
                val showNotice = (currentCarType == CarType.MOTO ||
                        ((currentCarType == CarType.ELE_BIKE || currentCarType == CarType.BICYCLE) && NaviDataManager.supportMotoDriver())) &&
                        SpUtil.getBoolean(context, "route_type_first_car_switch", true)
                // With a hook, the flag is cleared and car selected only inside the continuation;
                // without one, the flag is cleared at once so this case is not met again.
                if (showNotice && onCarSwitchFromMotoAction != null) {
                    onCarSwitchFromMotoAction?.invoke {
                        SpUtil.put(context, "route_type_first_car_switch", false)
                        onSelectClick(CarType.GASOLINE_CAR, false)
                    }
                } else {
                    if (showNotice) SpUtil.put(context, "route_type_first_car_switch", false)
                    onSelectClick(CarType.GASOLINE_CAR, false)
                }
            }
        })
        bicycleTextView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                onSelectClick(CarType.BICYCLE, false)
            }
        })
    }

    /**
     * Sets the selection without notifying the listener and recolors the labels using the current
     * map theme.
     */
    fun setCurrentType(carType: CarType) {
        currentCarType = carType
        refreshTheme(ThemeManager.get().mapTheme)
    }

    fun setOnSelectedListener(onSelectedListener: (CarType?, Boolean) -> Unit) {
        this.onSelectedListener = onSelectedListener
    }

    /**
     * Blocks taps only; selection and visibility are left unchanged.
     */
    fun setClickEnable(enable: Boolean) {
        motoTextView.isEnabled = enable
        eleBikeTextView.isEnabled = enable
        carTextView.isEnabled = enable
        bicycleTextView.isEnabled = enable
    }

    /**
     * Each label's selected state follows currentCarType. The matching label gets c_navy and the
     * others c_t2; for any other type, selected states are cleared but text colors keep their
     * previous values.
     */
    private fun refreshTheme(theme: Theme) {
        L.d(TAG, "refreshTheme currentCarType:${currentCarType}")
        background = theme.drawable(context, R.drawable.baidu_c_card_r1_bg)
        motoTextView.isSelected = currentCarType == CarType.MOTO
        eleBikeTextView.isSelected = currentCarType == CarType.ELE_BIKE
        carTextView.isSelected = currentCarType == CarType.GASOLINE_CAR
        bicycleTextView.isSelected = currentCarType == CarType.BICYCLE
        when (currentCarType) {
            CarType.MOTO -> {
                motoTextView.setTextColor(theme.color(R.color.c_navy))
                eleBikeTextView.setTextColor(theme.color(R.color.c_t2))
                carTextView.setTextColor(theme.color(R.color.c_t2))
                bicycleTextView.setTextColor(theme.color(R.color.c_t2))
            }

            CarType.GASOLINE_CAR -> {
                motoTextView.setTextColor(theme.color(R.color.c_t2))
                eleBikeTextView.setTextColor(theme.color(R.color.c_t2))
                carTextView.setTextColor(theme.color(R.color.c_navy))
                bicycleTextView.setTextColor(theme.color(R.color.c_t2))
            }

            CarType.BICYCLE -> {
                motoTextView.setTextColor(theme.color(R.color.c_t2))
                eleBikeTextView.setTextColor(theme.color(R.color.c_t2))
                carTextView.setTextColor(theme.color(R.color.c_t2))
                bicycleTextView.setTextColor(theme.color(R.color.c_navy))
            }

            CarType.ELE_BIKE -> {
                motoTextView.setTextColor(theme.color(R.color.c_t2))
                eleBikeTextView.setTextColor(theme.color(R.color.c_navy))
                carTextView.setTextColor(theme.color(R.color.c_t2))
                bicycleTextView.setTextColor(theme.color(R.color.c_t2))
            }

            else -> {}
        }
    }

    private fun onSelectClick(carType: CarType, fromSystem: Boolean) {
        // Tapping the type that is already selected does nothing, so the listener fires once per
        // actual change.
        if (currentCarType != carType) {
            setCurrentType(carType)
            if (onSelectedListener != null) onSelectedListener!!.invoke(carType, fromSystem)
        }
    }

    fun showType(type: Int) {
        // Uses driver bit 1 only, so the electric bike check, which needs bit 2, always fails
        // through this overload.
        showType(type, 1)
    }

    fun showType(type: Int, driverType: Int) {
        // bind is true when a channel link or a BLE handshake response exists, and is forced to
        // true when the key config reports the Amap provider.
        val handShakeResponse = BleConnectHelper.get().linkHandShakeResponse
        var bind: Boolean =
            ChannelUtil.isLinked(context) || handShakeResponse != null
        if (KeyConfig.get().isProviderAmapKey) {
            bind = true;
        }
        // Motorcycle and electric bike need bind, their bit in driverType, a positive isBindDriver
        // check and their mode bits in type; car and bicycle depend only on type. Example: a type
        // with the DEFAULT and BICYCLE bits and bind false shows car and bicycle, giving
        // supportCount 2.
        val showMotoSelect =
            bind && driverType and 1 != 0 && NaviDataManager.get()
                .isBindDriver(1) && type and SupportNaviMode.MOTO_ONLY.value() == SupportNaviMode.MOTO_ONLY.value()
        val showEleBikeSelect =
            bind && driverType and 2 != 0 && NaviDataManager.get()
                .isBindDriver(2) && type and SupportNaviMode.ELE_BIKE.value() == SupportNaviMode.ELE_BIKE.value()
        val showCarSelect =
            type and SupportNaviMode.DEFAULT.value() == SupportNaviMode.DEFAULT.value()
        val showBicycleSelect = type and SupportNaviMode.BICYCLE.value() == SupportNaviMode.BICYCLE.value()
        // Count and first choice are reset, so the results reflect only this call's input.
        supportCount = 0
        firstSelectType = null
        if (showMotoSelect) {
            supportCount = 1
            firstSelectType = CarType.MOTO
        }
        if (showEleBikeSelect) {
            // MOTO is kept in firstSelectType only until any other supported type appears, so it
            // survives only when motorcycle is the sole option. Each call starts from null, so no
            // value from an earlier call carries over.
            if (firstSelectType == null || firstSelectType === CarType.MOTO) firstSelectType = CarType.ELE_BIKE
            supportCount += 1
        }
        if (showCarSelect) {
            if (firstSelectType == null || firstSelectType === CarType.MOTO) firstSelectType = CarType.GASOLINE_CAR
            supportCount += 1
        }
        if (showBicycleSelect) {
            if (firstSelectType == null || firstSelectType === CarType.MOTO) firstSelectType = CarType.BICYCLE
            supportCount += 1
        }
        MapLogUtil.log(
            StringBuilder("showMotoSelect:").append(showMotoSelect).append("   showCarSelect:").append(showCarSelect)
                .append("   showBicycleSelect:").append(showBicycleSelect).append(", showEleBike:").append(showEleBikeSelect)
                .append(",supportCount:"), supportCount, TAG
        )
        // A label shows only if its type is supported and at least one other type is too. With a
        // single supported type, every label is hidden along with the view.
        motoTextView.visibility = if (showMotoSelect && (showCarSelect || showBicycleSelect || showEleBikeSelect)) VISIBLE else GONE
        eleBikeTextView.visibility = if (showEleBikeSelect && (showCarSelect || showBicycleSelect || showMotoSelect)) VISIBLE else GONE
        carTextView.visibility = if (showCarSelect && (showMotoSelect || showBicycleSelect || showEleBikeSelect)) VISIBLE else GONE
        bicycleTextView.visibility = if (showBicycleSelect && (showMotoSelect || showCarSelect || showEleBikeSelect)) VISIBLE else GONE
        // Example: when only MOTO is supported, supportCount is 1, the view is GONE and
        // firstSelectType stays MOTO.
        visibility = if (supportCount <= 1) GONE else VISIBLE
    }

    /**
     * Applies the remembered first option as an automatic choice. The value is read before
     * posting, so a later showType call does not change what this post selects.
     */
    fun selectFirstExceptMoto() {
        L.d(
            TAG,
            "selectFirstExceptMoto firstSelectType:$firstSelectType"
        )
        val firstSelect = firstSelectType ?: return
        // The selection is posted to the main thread because it updates views.
        CBThreadPoolExecutor.runOnMainThread(Runnable {
            performSelectExceptMoto(firstSelect, this@RouteTypeSelectedView)
        })
    }

    override fun onThemeChanged(theme: Theme) {
        refreshTheme(theme);
    }

    companion object {
        private const val TAG = "RouteTypeSelectedView"
        private fun performSelectExceptMoto(
            firstSelect: CarType,
            view: RouteTypeSelectedView,
        ) {
            // When motorcycle is the only option, nothing is selected. Otherwise this mirrors
            // onSelectClick but passes fromSystem true, and it logs even when the type already
            // matched.
            if (firstSelect != CarType.MOTO) {
                if (view.currentCarType != firstSelect) {
                    view.setCurrentType(firstSelect)
                    if (view.onSelectedListener != null) {
                        view.onSelectedListener!!.invoke(firstSelect, true)
                    }
                }
                L.d(TAG, "selectFirstExceptMoto performClick")
            }
        }
    }
}
