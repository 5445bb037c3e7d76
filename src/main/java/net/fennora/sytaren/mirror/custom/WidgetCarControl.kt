package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.TextView

import net.fennora.sytaren.automobile.carwind.CarWindowsManager
import net.fennora.sytaren.automobile.carwind.ICarWindListener
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.OutlineProvider
import net.fennora.sytaren.utils.WeakHandler
import net.fennora.custom.home.annotation.WidgetView
import net.fennora.custom.home.base.BaseWidgetView
import net.fennora.custom.home.enums.WidgetSizeType

/**
 * Registered under key car_control for size S3_6 only. The four TextViews mirror car window and
 * trunk state through isSelected.
 */
@WidgetView(key = "car_control", sizeTypes = [WidgetSizeType.S3_6], title = "手机控车")
class WidgetCarControl @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0): BaseWidgetView(context, attrs, defStyleAttr), View.OnClickListener {

    override val layoutRes: Int
        get() = R.layout.widget_car_control_layout
    override val snapshotRes: Int
        get() = R.drawable.widget_car_control_icon

    private var topWindowView: TextView? = null
    private var leftWindowView: TextView? = null
    private var rightWindowView: TextView? = null
    private var backTruckView: TextView? = null

    override fun initView() {
        super.initView()
        topWindowView = findViewById(R.id.win_top)!!
        leftWindowView = findViewById(R.id.win_lf)!!
        rightWindowView = findViewById(R.id.win_rf)!!
        backTruckView = findViewById(R.id.win_back_truck)!!
        setBackgroundResource(R.drawable.theme_bg_split_screen_block)
        OutlineProvider.clipRoundRect(this, resources.getDimension(R.dimen.r_2))
        topWindowView?.setOnClickListener(this)
        leftWindowView?.setOnClickListener(this)
        rightWindowView?.setOnClickListener(this)
        backTruckView?.setOnClickListener(this)
    }

    /**
     * A click only sends the requested state to CarWindowsManager. The view's selection changes
     * later, when the listener reports the new type back.
     */
    override fun onClick(v: View?) {
        v?.let {
            Log.d(TAG, "onClickListener : $v")
            // Toggle: 1 when the view is not selected yet, 0 otherwise
            val type = if (!v.isSelected) 1 else 0
            when (v) {
                topWindowView -> CarWindowsManager.getInstance().setting.setTopWindType(type)
                leftWindowView -> CarWindowsManager.getInstance().setting.setLeftWindType(type)
                rightWindowView -> CarWindowsManager.getInstance().setting.setRightWindType(type)
                backTruckView -> CarWindowsManager.getInstance().setting.setCarTrunkType(type)
            }
        }
    }

    /**
     * onPause, onHidden and onDestroy all unregister and clear the listener. Whichever runs first
     * detaches it, and the later calls do nothing.
     */
    override fun onPause() {
        L.d(TAG, "onPause()")
        if (carWindListener != null) {
            CarWindowsManager.getInstance().removeListener(carWindListener)
            carWindListener = null
        }
    }

    /**
     * Registers only when no listener exists, so onResume and onDisplay together never add a
     * second one. initViewData then pushes the current state, so the views are correct without
     * waiting for a change.
     */
    override fun onResume() {
        L.d(TAG, "onResume()")
        if (carWindListener == null) {
            carWindListener = DefICarWindListener(this)
            CarWindowsManager.getInstance().addListener(carWindListener)
            carWindListener?.initViewData()
        }
    }

    override fun onDestroy() {
        L.d(TAG, "onDestroy()")
        carWindListener?.let {
            CarWindowsManager.getInstance().removeListener(it)
            carWindListener = null
        }
    }

    override fun onDisplay() {
        L.d(TAG, "onDisplay()")
        if (carWindListener == null) {
            carWindListener = DefICarWindListener(this)
            CarWindowsManager.getInstance().addListener(carWindListener)
            carWindListener?.initViewData()
        }
    }

    override fun onHidden() {
        L.d(TAG, "onHidden()")
        carWindListener?.let {
            CarWindowsManager.getInstance().removeListener(it)
            carWindListener = null
        }
    }

    private var carWindListener: DefICarWindListener? = null

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
    }

    class DefICarWindListener(view: WidgetCarControl): ICarWindListener {
        val handler: Handler
        private val weakHandler: WeakHandler<WidgetCarControl, Int>

        init {
            // The handler is bound to the constructing thread's Looper, so this must be created on
            // a Looper thread or the !! throws.
            handler = Handler(Looper.myLooper()!!)
            weakHandler = WeakHandler(handler, view)
        }

        override fun onTopType(type: Int) {
            weakHandler.execute(type, Companion::applyTopState)
        }

        override fun onLeftType(type: Int) {
            weakHandler.execute(type, Companion::applyLeftState)
        }

        override fun onRightType(type: Int) {
            weakHandler.execute(type, Companion::applyRightState)
        }

        override fun onCarTrunkType(type: Int) {
            weakHandler.execute(type, Companion::applyCarTrunkState)
        }

        companion object {
            /**
             * Only type 1 marks the view selected; 0, any other value or null clears it. A null
             * control makes the call do nothing.
             */
            fun applyTopState(control: WidgetCarControl?, type: Int?) {
                control?.topWindowView?.isSelected = (type == 1)
            }

            fun applyLeftState(control: WidgetCarControl?, type: Int?) {
                control?.leftWindowView?.isSelected = type == 1
            }

            fun applyRightState(control: WidgetCarControl?, type: Int?) {
                control?.rightWindowView?.isSelected = type == 1
            }

            fun applyCarTrunkState(control: WidgetCarControl?, type: Int?) {
                control?.backTruckView?.isSelected = type == 1
            }
        }

        /**
         * Replays the manager's current four states through the same callbacks used for live
         * updates.
         */
        fun initViewData() {
            val instance = CarWindowsManager.getInstance()
            onTopType(instance.topType)
            onLeftType(instance.leftType)
            onRightType(instance.rightType)
            onCarTrunkType(instance.carTrunkType)
        }

    }

}
