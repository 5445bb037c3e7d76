/*
 * TAG holds the simple name of the runtime subclass.
 */
package com.dalvero.custom.newversion.commonUI.baseViewModel

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {
    val TAG: String = javaClass.simpleName

}
