/*
 * Routes dialog, loading and toast requests to handlers the host installs in these properties;
 * each call does nothing while its handler is null.
 */
package net.sytaren.baidumap.utils

import android.content.Context

object DialogUtils {
    var confirmDialogCallBack:((CharSequence?,CharSequence?,((() -> Unit)?),(()->Unit)?,CharSequence?,
                               Boolean)->Unit)? = null
    @JvmOverloads
    fun showConfirmDialog(title: CharSequence? = null, message: CharSequence? = null,
                          leftBack:(() -> Unit)? = null,rightBack:(() -> Unit)? = null,
                          rightButtonTitle:CharSequence? = null,needAutoDismiss:Boolean = false){
        // The handler receives rightBack as its third argument and leftBack as its fourth.
        confirmDialogCallBack?.invoke(title,message, rightBack,leftBack,rightButtonTitle,needAutoDismiss)
    }

    /**
     * The Boolean is true to show the loading dialog and false to dismiss it.
     */
    var loadingDialogCallBack:((Context?,CharSequence?,Boolean)->Unit)? = null
    fun showLoadingDialogByApp(context:Context?,message: CharSequence? = null){
        loadingDialogCallBack?.invoke(context,message,true)
    }

    fun dismissLoadingDialogByApp(context:Context?){
        loadingDialogCallBack?.invoke(context,null,false)
    }

    var toastCallBack:((Context?,CharSequence?)->Unit)? = null
    fun showToast(context:Context?,message: CharSequence? = null){
        toastCallBack?.invoke(context,message)
    }
}
