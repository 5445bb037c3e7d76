/*
 * A home-screen card with one phone entry and two quick-dial contact slots. Each constructor
 * registers the card with CustomUtils as a PhoneVipListener and then builds its views through
 * refreshViews, which inflates the layout, wires the click handlers and shows either a name or an
 * add icon for each slot. The two slot contacts are read from CustomUtils when the card is
 * created, then kept current by onVipChanged and onVipRemoved. The edit-status methods turn clicks
 * on and off. onDestroy undoes the listener registration that every constructor makes.
 */
package net.fennora.sytaren.view.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import net.fennora.sytaren.bridge.ActivityBridge
import net.fennora.sytaren.common.home.IHomeType
import net.fennora.sytaren.common.home.IKTHomeCallBackmanager
import net.fennora.sytaren.common.utils.KTUtils
import net.fennora.sytaren.common.view.OnSingleClickListener
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.log.BundleInt
import net.fennora.sytaren.phone.CustomContactFragment
import net.fennora.sytaren.phone.PhonePageNewFragment
import net.fennora.sytaren.phone.listener.PhoneVipListener
import net.fennora.sytaren.phone.utils.CustomUtils
import net.fennora.sytaren.phone.utils.PhoneUtils
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_OPEN_BLUETOOTH_PHONE
import net.fennora.sytaren.sdk_communication.PXCBasePair
import net.fennora.sytaren.sdk_communication.PXCForCar
import net.fennora.sytaren.sdk_communication.PXCService
import net.fennora.sytaren.utils.BlueToothPhoneTools
import org.json.JSONObject

class KTHomePhoneView : AbstractKTHomeCardView, PhoneVipListener {
    /***************************layout */
    var topLayout: RelativeLayout? = null
    var bottomLeftLayout: RelativeLayout? = null
    var bottomRightLayout: RelativeLayout? = null

    /****************icon */
    var addIcon1: ImageView? = null
    var addIcon2: ImageView? = null

    /****************text */
    var nameText1: TextView? = null
    var nameText2: TextView? = null
    /**
     * Slot contacts for positions 0 and 1. These property initializers run after the super call
     * and before the constructor body, so refreshViews already sees them. A null value means the
     * slot is empty.
     */
    var firstContact: JSONObject? = CustomUtils.getInstance().getContact(0)
    var secondContact: JSONObject? = CustomUtils.getInstance().getContact(1)

    /**
     * Every constructor registers the same listener, so each instance needs a matching onDestroy
     * call to unregister it.
     */
    constructor(context: Context):super(context){
        CustomUtils.getInstance().addListener(this)
        refreshViews()
    }

    constructor(context:Context,attrs:AttributeSet):super(context, attrs){
        CustomUtils.getInstance().addListener(this)
        refreshViews()
    }

    constructor(context:Context,attrs:AttributeSet,defStyle:Int):super(context, attrs, defStyle){
        CustomUtils.getInstance().addListener(this)
        refreshViews()
    }

    /**
     * All children are removed before inflating, so a repeated call replaces the layout instead of
     * stacking a second copy. The view fields and click listeners are then rebound to the new
     * children.
     */
    private fun refreshViews(){
        removeAllViews()
        inflate(context, R.layout.view_home_phone_kt_port,this)
        // The !! throws if the inflated layout lacks this id, so the layout file must provide all
        // seven ids used here.
        topLayout = findViewById<View>(R.id.rl_top_phone)!! as RelativeLayout
        bottomLeftLayout = findViewById<View>(R.id.rl_bottom_phone_left)!! as RelativeLayout
        bottomRightLayout = findViewById<View>(R.id.rl_bottom_phone_right)!! as RelativeLayout
        addIcon1 = findViewById<View>(R.id.iv_add1)!! as ImageView
        addIcon2 = findViewById<View>(R.id.iv_add2)!! as ImageView
        nameText1 = findViewById<View>(R.id.tv_show1)!! as TextView
        nameText2 = findViewById<View>(R.id.tv_show2)!! as TextView

        topLayout?.setOnClickListener(object : OnSingleClickListener(){
            override fun onSingleClick(singleView: View?) {
                IKTHomeCallBackmanager.getInstance().ikthOmeCallBack?.refreshHomeCardEditStatus(false);
                // If the client supports Bluetooth calls but is not connected, a dialog is shown
                // and the handler returns before anything else runs.
                if (BlueToothPhoneTools.isClientSupportBTCall()&&!BlueToothPhoneTools.isClientConnected()){
                    BlueToothPhoneTools.showBlueToothDialog(0);
                    return;
                }
                val pxcForCar: PXCBasePair = PXCService.getInstance(context).pxcForCar
                // The phone page opens unless the car link is connecting and Bluetooth calling is
                // supported. Example: supported and connecting skips the fragment, and only the
                // open-phone command below is sent.
                if (!pxcForCar.isConnecting || !BlueToothPhoneTools.isClientSupportBTCall()){
                    ActivityBridge.getImpl().replaceFragment(PhonePageNewFragment());
                }
                pxcForCar.addSendCmdIfConnected(ECP_P2C_OPEN_BLUETOOTH_PHONE(context))
            }
        })

        bottomLeftLayout?.setOnClickListener(object :OnSingleClickListener(1000){
            override fun onSingleClick(singleView: View?) {
                IKTHomeCallBackmanager.getInstance().ikthOmeCallBack?.refreshHomeCardEditStatus(false);
                // apply returns its non-null receiver, so the elvis branch runs only when
                // firstContact is null. A filled slot places a call, while an empty slot opens the
                // contact picker for position 0. getString throws if the stored JSON lacks "name"
                // or "number".
                firstContact?.apply {
                    PhoneUtils.clickCallPhone(context, this.getString("name"),this.getString("number"),0)
                }?:
                ActivityBridge.getImpl().addFragment(CustomContactFragment(),BundleInt.createBundle("position",0))
            }

        })

        bottomRightLayout?.setOnClickListener(object : OnSingleClickListener(1000){
            override fun onSingleClick(singleView: View?) {
                IKTHomeCallBackmanager.getInstance().ikthOmeCallBack?.refreshHomeCardEditStatus(false);
                // Same as the left slot, but uses secondContact and opens the picker with position
                // 1.
                secondContact?.apply {
                    PhoneUtils.clickCallPhone(context, this.getString("name"),this.getString("number"),0)
                }?:
                ActivityBridge.getImpl().addFragment(CustomContactFragment(),BundleInt.createBundle("position",1))
            }

        })

        // The long press only leaves home-card edit status. Returning true consumes the event.
        KTUtils.ktLongClick(bottomLeftLayout) {
            IKTHomeCallBackmanager.getInstance().ikthOmeCallBack?.refreshHomeCardEditStatus(false)
            true
        }

        KTUtils.ktLongClick(bottomRightLayout) {
            IKTHomeCallBackmanager.getInstance().ikthOmeCallBack?.refreshHomeCardEditStatus(false)
            true
        }

        // An existing contact hides the add icon and shows its name. An empty slot does the
        // reverse. The second slot below follows the same rule.
        firstContact?.apply {
            addIcon1?.visibility = View.INVISIBLE;
            nameText1?.visibility = View.VISIBLE;
            nameText1?.text = this.getString("name")
        }?:run{
            addIcon1?.visibility = View.VISIBLE;
            nameText1?.visibility = View.INVISIBLE;
        }

        secondContact?.apply {
            addIcon2?.visibility = View.INVISIBLE;
            nameText2?.visibility = View.VISIBLE;
            nameText2?.text = this.getString("name")
        }?:run{
            addIcon2?.visibility = View.VISIBLE;
            nameText2?.visibility = View.INVISIBLE
        }

    }
    override fun getIHomeType(): IHomeType {
        return IHomeType.PHONE;
    }

    override fun getItemView(): View {
       return this;
    }

    override fun getTopView(): View? {
        return  topLayout
    }

    /**
     * Turns off clicks and long clicks on all three areas. Only the top area also has its pressed
     * state cleared.
     */
    override fun enterEditStatus() {
        topLayout?.isPressed = false;
        topLayout?.isClickable = false;
        topLayout?.isLongClickable = false;
        bottomLeftLayout?.isClickable = false;
        bottomRightLayout?.isClickable = false
        bottomLeftLayout?.isLongClickable = false;
        bottomRightLayout?.isLongClickable = false

    }

    /**
     * Restores every flag that enterEditStatus cleared. It does not restore the pressed state.
     */
    override fun cancelEditStatus() {
        topLayout?.isClickable = true;
        topLayout?.isLongClickable = true;
        bottomLeftLayout?.isClickable = true;
        bottomRightLayout?.isClickable = true
        bottomLeftLayout?.isLongClickable = true;
        bottomRightLayout?.isLongClickable = true;
    }

    /**
     * Runs the top area's single-click handler in code, including its Bluetooth checks.
     */
    override fun topClick() {
        topLayout?.performClick()
    }

    /**
     * Must be called when the card is discarded. Without it, CustomUtils keeps a reference to this
     * view and keeps sending it callbacks.
     */
    fun onDestroy(){
        CustomUtils.getInstance().removeListener(this)
    }

    /**
     * Updates are posted to this view's message queue. The stored contact is replaced along with
     * the label, so later clicks dial the new number. Positions other than 0 and 1 are ignored.
     */
    override fun onVipChanged(position: Int, contact: JSONObject) {
        post {
            if(position == 0) {
                addIcon1?.visibility = View.INVISIBLE;
                nameText1?.visibility = View.VISIBLE;
                nameText1?.text = contact.getString("name")
                firstContact = contact
            } else if (position == 1) {
                addIcon2?.visibility = View.INVISIBLE;
                nameText2?.visibility = View.VISIBLE;
                nameText2?.text = contact.getString("name")
                secondContact = contact
            }
        }
    }

    /**
     * Clears the slot so the next click opens the picker. Unlike onVipChanged, the update runs
     * directly on the caller's thread.
     */
    override fun onVipRemoved(position: Int) {
        if (position == 0) {
            addIcon1?.visibility = View.VISIBLE;
            nameText1?.visibility = View.INVISIBLE;
            firstContact = null
        } else if (position == 1) {
            addIcon2?.visibility = View.VISIBLE;
            nameText2?.visibility = View.INVISIBLE;
            secondContact = null
        }
    }


}
