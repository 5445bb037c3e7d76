/*
 * Relays a phone-side text field to the car's input cover. registSoftInput stores the field and
 * its callback in shared companion state and posts a show event. The car's selection, text and
 * action events then arrive through the onReceive methods, which apply them to the stored field on
 * its UI thread. While that state is set, each onReceive call acts on the field registered last.
 * unRegitSoftInput clears the state, so later events are dropped. The other helpers post cover
 * events or turn off selection menus on a field.
 */
package net.fennora.sytaren.utils

import android.annotation.SuppressLint
import android.text.InputFilter
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView
import net.fennora.sytaren.CBThreadPoolExecutor
import net.fennora.sytaren.common.eventbus.EventCenter
import org.greenrobot.eventbus.EventBus

class BacKMirrorTools {
    companion object {
        val TAG = "BacKMirrorTools"
        var sEditText: TextView? = null
        var sCallBack: EditFinishCallBack? = null
        /**
         * Window in milliseconds after registSoftInput during which car selection values are
         * replaced by the locally kept ones.
         */
        private const val RECEIVE_SELECTION_TIME = 200
        // EventCenter codes the projection activity handles for the car-side input cover.
        private const val EVENT_SHOW_INPUT = 1010
        private const val EVENT_CLOSE_INPUT = 1012
        private const val EVENT_SEND_LIST = 1013
        private const val EVENT_SEND_NO_RESULT = 1014
        /**
         * Set by registSoftInput and read by onReceiveInputSelection, together with startTmp and
         * endTmp, which hold the field's selection at registration.
         */
        var startCarKeyboardTime: Long = 0
        var startTmp = 0
        var endTmp = 0

        // Turns off the editor's insertion and selection handles through reflection.
        @SuppressLint("PrivateApi")
        fun disableCopyAndPaste(editText: EditText) {
            // Reads the TextView's private editor object, then clears its two handle-controller
            // flags. If any of these fields is missing, the exception is only logged and the field
            // keeps its handles.
            try {
                val f1 = TextView::class.java.getDeclaredField("mEditor")
                f1.isAccessible = true
                val obj = f1[editText]
                val f2 = Class.forName("android.widget.Editor")
                val f3 = f2.getDeclaredField("mInsertionControllerEnabled")
                f3.isAccessible = true
                f3[obj] = false
                val f4 = f2.getDeclaredField("mSelectionControllerEnabled")
                f4.isAccessible = true
                f4[obj] = false
            } catch (e: Exception) {
                L.e(TAG, "e = $e")
            }
        }

        private fun disableCustomSelect(editText: EditText) {
            // Returning false from onCreateActionMode aborts the action mode, so no copy/paste
            // toolbar appears; the same callback object is then reused for the insertion toolbar.
            editText.customSelectionActionModeCallback = object : ActionMode.Callback {
                override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
                    L.d(TAG, "onCreateActionMode")
                    return false
                }

                override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
                    L.d(TAG, "onCreateActionMode")
                    return false
                }

                override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
                    return false
                }

                override fun onDestroyActionMode(actionMode: ActionMode) {}
            }
            editText.customInsertionActionModeCallback = editText.customSelectionActionModeCallback
        }

        /**
         * Turns off the selection and paste menus of the field.
         */
        fun disablePop(editText: EditText) {
            disableCustomSelect(editText)
        }

        /**
         * Makes this field the one the car keyboard types into and opens the input cover on the car.
         * The current selection is kept for the first selection event from the car.
         */
        fun registSoftInput(textView: TextView, callBack: EditFinishCallBack?) {
            sEditText = textView
            sCallBack = callBack
            startCarKeyboardTime = System.currentTimeMillis()
            startTmp = textView.selectionStart
            endTmp = textView.selectionEnd
            // The hint may be null, and getMaxInput gives -1 when the field has no LengthFilter.
            val hint = textView.hint?.toString()
            // The mirror class chosen depends only on whether the view is editable; the chosen
            // object is what the show event carries.
            val listener = if (textView is EditText) {
                EditTextBackMirror(textView, hint, getMaxInput(textView.filters, -1), callBack)
            } else {
                TextViewBackMirror(textView, hint, callBack)
            }
            L.d(TAG, "registSoftInput $textView")
            EventBus.getDefault().post(EventCenter(EVENT_SHOW_INPUT, listener))
        }

        /**
         * Closes the car keyboard page and returns the car to its cover.
         */
        fun stopSafeDriveOverlay() {
            L.d(TAG, "stopSafeDriveOverlay")
            EventBus.getDefault().post(EventCenter<Any>(EVENT_CLOSE_INPUT))
        }

        /**
         * Shows these rows (title/subtitle pairs) under the car's input field.
         */
        fun sendListToCover(list: List<*>) {
            // The list is copied into a new ArrayList, so later changes to the caller's list do
            // not alter the posted event.
            EventBus.getDefault().post(EventCenter(EVENT_SEND_LIST, ArrayList(list)))
        }

        /**
         * Tells the car's input page that the search found nothing.
         */
        fun sendNoResultToCover() {
            EventBus.getDefault().post(EventCenter<Any>(EVENT_SEND_NO_RESULT))
        }

        /**
         * Hides the phone keyboard once the user starts to drag the list.
         */
        fun addOnCloseInputWhenScrolled(recyclerView: RecyclerView) {
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // The service lookup is cast nullably, so a missing service just skips
                        // hiding.
                        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                        imm?.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                }
            })
        }

        /**
         * Combines all three locks: no long-press, no handle controllers through reflection, and
         * no action-mode menus.
         */
        fun hidePopSelect(mEditText: EditText) {
            mEditText.isLongClickable = false
            disableCopyAndPaste(mEditText)
            disableCustomSelect(mEditText)
        }

        /**
         * After this the onReceive methods find no field or callback, so car events have no
         * effect.
         */
        fun unRegitSoftInput() {
            sEditText = null
            sCallBack = null
        }

        fun onReceiveInputSelection(start: Int, stop: Int) {
            var startValue = start
            var stopValue = stop
            // Right after the car keyboard opened, the locally kept selection wins.
            if (System.currentTimeMillis() - startCarKeyboardTime < RECEIVE_SELECTION_TIME) {
                // For example, with a registered selection of 3..3, a car event (0,0) arriving 150
                // ms later yields 3..3. At 250 ms, the car's 0..0 is used.
                if (sEditText is EditText && sEditText!!.isAttachedToWindow) {
                    startValue = startTmp
                    stopValue = endTmp
                }
                L.e(TAG, "skip onReceiveInputSelection start:" + startValue + ",stop:" + stopValue)
            }
            L.d(TAG, "onReceiveInputSelection start:" + startValue + ",stop:" + stopValue)
            val editText = sEditText
            if (editText is EditText && editText.isAttachedToWindow) {
                // The block runs later on the view's UI queue, so clamping uses the text as it is
                // at that time.
                editText.post {
                    editText.isCursorVisible = true
                    var startI = startValue
                    var stopI = stopValue
                    val maxInput = getMaxInput(editText.filters, editText.text.length)
                    // Each end is clamped first to the text length, else to the LengthFilter max,
                    // which defaults to the length. For example, with 5 chars, no filter and a car
                    // event of (7, 2), the selection becomes 5..2.
                    if (startValue >= editText.text.length) {
                        startI = editText.text.length
                    } else if (startValue >= maxInput) {
                        startI = maxInput
                    }
                    if (stopValue >= editText.text.length) {
                        stopI = editText.text.length
                    } else if (stopValue >= maxInput) {
                        stopI = maxInput
                    }
                    if (editText.isAttachedToWindow) {
                        editText.setSelection(startI, stopI)
                    } else {
                        L.d(TAG, "not attach window")
                    }
                }
            }
        }

        /**
         * Returns the max of the first LengthFilter, skipping null entries; with no array or no
         * LengthFilter, returns defaultInt.
         */
        private fun getMaxInput(filters: Array<InputFilter?>?, defaultInt: Int): Int {
            if (filters == null) {
                return defaultInt
            }
            val nonNullSequence: Sequence<InputFilter> = filters.asSequence().filterNotNull()
            for (filter in nonNullSequence) {
                if (filter is InputFilter.LengthFilter) {
                    return filter.max
                }
            }
            return defaultInt
        }

        fun onReceiveInputTextChange(text: String) {
            L.d(TAG, "onReceiveInputTextChange text:$text")
            val editText = sEditText
            if (editText != null) {
                editText.post {
                    // The text is cut to the LengthFilter max, which defaults to the text's own
                    // length. For example, with max 10, a 14-char string sets its first 10 chars,
                    // while with max 20 the whole string is kept.
                    var maxInput = getMaxInput(editText.filters, text.length)
                    if (maxInput >= text.length) {
                        maxInput = text.length
                    }
                    if (editText.isAttachedToWindow) {
                        editText.setText(text.subSequence(0, maxInput))
                    } else {
                        L.d(TAG, "not attach window")
                    }
                    // The cursor is hidden once the field holds text; onReceiveInputSelection
                    // turns it back on.
                    if (editText.text != null && editText.text.length > 0) {
                        editText.isCursorVisible = false
                    }
                }
            }
            // The callback gets the full string as received, not the truncated one. It is captured
            // here, so it still runs if unRegitSoftInput clears the state first.
            val callBack = sCallBack
            if (callBack != null) {
                CBThreadPoolExecutor.runOnMainThread(Runnable { callBack.onTextChanged(text) })
            }
        }

        /**
         * actionId is only logged. Any key code other than back triggers the GO editor action,
         * then calls onEditDown on whatever callback is registered when the posted block runs.
         */
        fun onReceiveInputTextAction(actionId: Int, keyCode: Int) {
            L.d(TAG, "onReceiveInputTextAction actionId:$actionId,keyCode:$keyCode  $sEditText")
            val editText = sEditText ?: return
            editText.post {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    L.d(TAG, "receive event hide softInput")
                    return@post
                }
                if (editText.isAttachedToWindow) {
                    editText.onEditorAction(EditorInfo.IME_ACTION_GO)
                    if (sCallBack != null) {
                        sCallBack!!.onEditDown()
                    }
                }
            }
        }
    }

    /**
     * Hooks a screen implements for the car input page; this class calls only onTextChanged and
     * onEditDown.
     */
    interface CallBack {
        var shadeState : Boolean
        fun onLoadMore(): Void
        fun onItemClick(position: Int): Void
        fun onTextChanged(text: String?)
        fun onEditDown()
    }

    /**
     * Base for registSoftInput's callback, giving defaults for two optional hooks; hideSearch
     * returns false unless overridden.
     */
    abstract class EditFinishCallBack : CallBack {
        open fun hideSearch(): Boolean{
            return false;
        }

        /**
         * Reworks text typed on the car before it reaches the field; null keeps it as typed.
         */
        open fun filter(s: CharSequence?): CharSequence? {
            return null
        }
    }
}
