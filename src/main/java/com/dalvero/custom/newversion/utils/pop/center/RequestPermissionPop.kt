/*
 * Generic permission request popup. Its title and content are plain properties that are copied
 * into the layout in beforeShow. Confirm and cancel both dismiss first, then notify onSureListener
 * or onCancelListener respectively.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopRequestPermisssionBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

class RequestPermissionPop(context: Context) : BaseBindingCenterPop<PopRequestPermisssionBinding>(context){
    /**
     * Set title and content before showing, because they are read only in beforeShow. A change
     * made while the popup is visible appears only at the next beforeShow call.
     */
    var title :String = ""
    var content : String = ""
    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            //同意
            tvSure.setOnClickListener {
                dismiss()
                if(onSureListener != null){
                    onSureListener?.onClick()
                }
            }
            //取消
            tvCancel.setOnClickListener {
                dismiss()
                if(onCancelListener != null){
                    onCancelListener?.onCancelClick(null)
                }
            }

        }
    }

    override fun beforeShow() {
        super.beforeShow()
        binding?.tvTitle?.setText(title)
        binding?.tvContent?.setText(content)

    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_request_permisssion
    }
}
