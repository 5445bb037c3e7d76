/*
 * Holds two process-wide boolean flags whose setters call every listener registered for that flag
 * with the new value, in registration order, even when the value is unchanged.
 */
package net.fennora.sytaren

object CustomScreenEditModeListener {


    var isEdit: Boolean = false
        set(value) {
            // Listeners run before the field is stored, so reading isEdit inside one still gives
            // the old value.
            modeListenerList.forEach {
                it.invoke(value)
            }
            field = value
        }

    var changeState: Boolean = false
        set(value) {
            changeListenerList.forEach {
                it.invoke(value)
            }
            field = value
        }

    var modeListenerList: MutableList<(edit: Boolean) -> Unit> = mutableListOf()
    var changeListenerList: MutableList<(change: Boolean) -> Unit> = mutableListOf()

    /**
     * Adding the same lambda twice makes it fire twice.
     */
    fun registerModeChangeListener(changeListener: (change: Boolean) -> Unit) {
        changeListenerList.add(changeListener)
    }

    fun registerModeListener(modeListener: (edit: Boolean) -> Unit) {
        modeListenerList.add(modeListener)
    }

    fun unRegisterAllChangeModeListener() {
        changeListenerList.clear()
    }

    fun unRegisterAllModeListener() {
        modeListenerList.clear()
    }
}
