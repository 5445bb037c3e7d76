/*
 * A fixed home card for driving records that inflates the portrait normal layout and sets its own
 * label and logo. Tapping the top area sends an application-wide broadcast with driveAction 1.
 * Entering edit status only disables that click, and cancelling restores it. Every constructor
 * runs initView, so the card looks the same whether built from code or XML.
 */
package net.fennora.sytaren.view.home

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import net.fennora.sytaren.common.home.IHomeType
import net.fennora.sytaren.common.home.IHomeView
import net.fennora.sytaren.common.utils.KTUtils
import net.fennora.sytaren.ec.R

class KTHomeDrivingRecordView : ConstraintLayout, IHomeView {
    var topLayout: View? = null
    var nameView: TextView? = null
    var logoView: ImageView? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle) {
        initView()
    }

    private fun initView() {
        // Clears any children so the inflated layout is the only content.
        removeAllViews()
        View.inflate(context, R.layout.view_home_kt_normal_port, this)

        topLayout = findViewById(R.id.rl_top)!!
        nameView = findViewById(R.id.tv_name)!!
        logoView = findViewById(R.id.iv_logo)!!
        nameView?.setText("行车记录")
        logoView?.setImageResource(R.drawable.home_card_driving_record)

        KTUtils.ktClick(topLayout) {
            // The same action as the drive-assist card; the driveAction extra of 1 tells the
            // receiver this card was tapped rather than the one sending 0.
            val intent = Intent("com.jimu.action.KABIT_ACTION_DRIVE")
            intent.putExtra("driveAction", 1)
            // Sent through the application context so the broadcast does not depend on this view's
            // hosting context.
            context.getApplicationContext().sendBroadcast(intent)
        }
    }

    override fun getIHomeType(): IHomeType {
        return IHomeType.DRIVING_RECORD
    }

    override fun getItemView(): View {
        return this
    }

    /**
     * No delete or landscape controls exist here, so edit mode only blocks taps.
     */
    override fun enterEditStatus() {
        topLayout?.isClickable = false
    }

    override fun cancelEditStatus() {
        topLayout?.isClickable = true
    }
}
