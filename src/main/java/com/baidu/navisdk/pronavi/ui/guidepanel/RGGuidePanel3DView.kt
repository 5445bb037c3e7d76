/*
 * Renders a 3D guidance panel from a GuideShowModel3D, using a fixed layout inflated in init.
 * updateData picks a layout by scene: 0 and 1 run methods with identical bodies, and 2 shows the
 * border. It then always hides the label and pushes the progress value. carPointShow decides
 * whether the road name or the car container is shown in non-border scenes. setCarPointShow only
 * stores the flag for the next updateData; setCarPointShow3 also applies it at once, unless the
 * border container is visible.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.GuideShowModel3D
import com.baidu.navisdk.ui.util.TextMeasure
import com.baidu.navisdk.ui.util.ViewUtils2
import com.baidu.navisdk.ui.widget.BNCommonProgressView
import com.baidu.navisdk.ui.widget.BNRelativeLayout
import com.baidu.navisdk.util.jar.JarUtils

class RGGuidePanel3DView @JvmOverloads constructor(
    context: Context?, set: AttributeSet? = null,
    defaultStyle: Int = 0
) : BNRelativeLayout(context, set, defaultStyle) {
    private var carContainer: FrameLayout? = null
    private var bottomContainer: FrameLayout? = null
    private var borderContainer: View? = null
    private var borderText: TextView? = null
    private var defaultContainer: View? = null
    private var turnIcon: ImageView? = null
    private var defaultMile: TextView? = null
    private var defaultUnit: TextView? = null
    private var defaultLabel: TextView? = null
    private var roadName: TextView? = null
    private var progressView: BNCommonProgressView? = null

    /**
     * Read by showDefaultGuide and showOtherGuide, and changed by setCarPointShow and
     * setCarPointShow3.
     */
    private var carPointShow = false
    /**
     * 2. 边界收费站
     */
    private fun showBorderGuide(showModel: GuideShowModel3D) {
        // The border scene hides every other section, progress included. Because setProgress never
        // touches visibility, the bar stays hidden until a non-border scene shows it again.
        borderContainer?.visibility = VISIBLE
        borderText?.text = showModel.getPriorityText() ?: showModel.getBorderText()

        defaultContainer?.visibility = GONE
        roadName?.visibility = GONE
        carContainer?.visibility = GONE
        bottomContainer?.visibility = GONE
        progressView?.visibility = GONE
    }

    /**
     * 1. 普通导航面板
     */
    private fun showDefaultGuide(showModel: GuideShowModel3D) {
        borderContainer?.visibility = GONE
        defaultContainer?.visibility = VISIBLE
        turnIcon?.setImageResource(showModel.getTurnIconRes())
        setDefaultMile(showModel.getMileText())
        defaultUnit?.text = showModel.getUnitText()
        // When the flag is false, the road name gets the priority text, or the road name if that
        // is null, and is shown. When it is true, the car container is shown. Neither branch hides
        // the other view.
        if (!carPointShow) {
            val roadName = showModel.getPriorityText()
            this.roadName?.text = roadName ?: showModel.getRoadName()
            this.roadName?.visibility = VISIBLE
        } else {
            carContainer?.visibility = VISIBLE
        }

        // Both the bottom container and the progress bar are made visible, whatever the progress
        // value.
        bottomContainer?.visibility = VISIBLE
        progressView?.visibility = VISIBLE
    }

    private fun hideDefaultLabel() {
        defaultLabel?.visibility = GONE
    }

    /**
     * 4.其他
     */
    private fun showOtherGuide(showModel: GuideShowModel3D) {
        borderContainer?.visibility = GONE
        defaultContainer?.visibility = VISIBLE
        turnIcon?.setImageResource(showModel.getTurnIconRes())

        // The body is the same as showDefaultGuide, so scenes 0 and 1 currently look identical.
        setDefaultMile(showModel.getMileText())
        defaultUnit?.text = showModel.getUnitText()
        if (!carPointShow) {
            val roadName = showModel.getPriorityText()
            this.roadName?.text = roadName ?: showModel.getRoadName()
            this.roadName?.visibility = VISIBLE
        } else {
            carContainer?.visibility = VISIBLE
        }

        bottomContainer?.visibility = VISIBLE
        progressView?.visibility = VISIBLE
    }

    private val mileViewWidth: Int
        private get() {
            // Measured again on every read. The width is the mile text width plus a fixed 43dp gap
            // plus the unit text width. A null text becomes the string "null" through toString().
            val allMileWidth = (TextMeasure.measureWidth(defaultMile, defaultMile?.getText().toString())
                    + JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_43dp)
                    + TextMeasure.measureWidth(defaultUnit, defaultUnit?.getText().toString()))
            return allMileWidth
        }

    private fun initView() {
        carContainer = findViewById(R.id.bn_rg_main_guide_car_container)
        bottomContainer = findViewById(R.id.bn_rg_main_guide_bottom_container)
        borderContainer = findViewById(R.id.guide_3d_border_container)
        borderText = findViewById(R.id.guide_3d_border_tv)
        defaultContainer = findViewById(R.id.guide_3d_default_container)
        turnIcon = findViewById(R.id.turn_icon)
        defaultMile = findViewById(R.id.guide_3d_default_mile)
        defaultUnit = findViewById(R.id.guide_3d_default_unit)
        defaultLabel = findViewById(R.id.guide_3d_default_label)
        roadName = findViewById(R.id.bn_rg_main_guide_road_tv)
        progressView = findViewById(R.id.bn_rg_main_guide_progress_view)
    }

    init {
        // Runs after the field initializers above, so the views found by initView are not reset to
        // null.
        ViewUtils2.inflate(context, R.layout.nsdk_layout_rg_mapmode_guide_panel_3d_ll, this, true)
        initView()
    }

    private fun setDefaultMile(value: String?) {
        // An exact string match picks the 30dp size; any other value, including null, gets 40dp.
        // The size is set before the text.
        if (value == "现在") {
            defaultMile?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                JarUtils.getResources().getDimension(R.dimen.navi_dimens_30dp)
            )
        } else {
            defaultMile?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                JarUtils.getResources().getDimension(R.dimen.navi_dimens_40dp)
            )
        }
        defaultMile?.text = value
    }

    /**
     * 更新引导面板数据
     *
     * @param showModel
     */
    fun updateData(showModel: GuideShowModel3D) {
        // Scene values other than 0, 1 and 2 change no layout. The label hide and the progress
        // update still run after this.
        when (showModel.getScene()) {
            0 -> {
                // 1.普通导航面板
                 showDefaultGuide(showModel)
            }
            1 -> {
                // 4.其他
                showOtherGuide(showModel)
            }
            2 -> {
                //2.边界收费站
                showBorderGuide(showModel)
            }
        }

        /******************** 处理默认信息下方显示内容  */hideDefaultLabel()

        /******************** 进度条的显示/隐藏  */setProgress(showModel.getProgress())
    }

    fun setCarPointShow(carPointShow: Boolean) {
        this.carPointShow = carPointShow
    }

    /**
     * While the border container is visible, only the flag is stored; the next non-border
     * updateData applies it.
     */
    fun setCarPointShow3(show: Boolean) {
        this.carPointShow = show
        if (borderContainer?.visibility == VISIBLE) {
            return
        }
        if (show) {
            carContainer?.visibility = VISIBLE
            roadName?.visibility = GONE
        } else {
            carContainer?.visibility = GONE
            roadName?.visibility = VISIBLE
        }
    }

    /**
     * Unlike the 2D panel, this sets no visibility, so 0 or a negative value is passed on to the
     * view unchanged.
     */
    fun setProgress(progress: Float) {
        progressView?.setCurProgress(progress)
        progressView?.setBackGroundPaintColor(intArrayOf(Color.parseColor("#33FFFFFF"), Color.parseColor("#00FFFFFF")))
        progressView?.setContentPaintColor(
            intArrayOf(
                Color.parseColor("#0000D483"), Color.parseColor("#FF00D483"),
                Color.parseColor("#FF00D483")
            )
        )
        progressView?.invalidate()
    }

    companion object
}
