/*
 * Carries the content and wiring of one light-feedback notification: title, buttons, auto-hide
 * time, countdown flag, listener, the view showing it, and a type. When both models have a
 * non-blank viewId, equality depends on viewId alone; otherwise it falls back to reference
 * identity. reset empties every field so the controller no longer links the model to any view or
 * listener.
 */
package com.baidu.navisdk.pronavi.ui.lightfeedback

class LightFeedbackModel(
    private var viewId: String = "",
    var title: String = "",
    var buttonModels: List<ButtonModel> = emptyList(),
    var autoHideTimeMs: Int = 0,
    var hasCountDown: Boolean = true, // 是否显示倒计时
    var listener: LightFeedbackListener? = null, // UI事件监听
    var notificationView: LightNotificationView? = null, // 通知View
    var type: Int = 0, // 通知展示类型
) {

    /**
     * After reset, hasCountDown is false instead of its default true, so a reused model starts no
     * countdown unless the flag is set again.
     */
    fun reset() {
        viewId = ""
        title = ""
        buttonModels = emptyList()
        listener = null
        notificationView = null
        autoHideTimeMs = 0
        hasCountDown = false
        type = 0
    }

    override fun equals(other: Any?): Boolean {
        val otherModel = other as? LightFeedbackModel
        // If either viewId is blank, super.equals compares references.
        if (this is LightFeedbackModel && !viewId.isBlank() && otherModel != null && !otherModel.viewId.isBlank()) {
            return viewId == otherModel.viewId
        }
        return super.equals(other)
    }

    /**
     * Mixes all eight fields with the usual multiply-by-31 pattern, including the listener and
     * view hashes.
     */
    override fun hashCode(): Int {
        var res = viewId.hashCode()
        res = res * 31 + title.hashCode()
        res = res * 31 + buttonModels.hashCode()
        res = res * 31 + autoHideTimeMs
        res = res * 31 + hasCountDown.hashCode()
        res = res * 31 + (listener?.hashCode() ?: 0)
        res = res * 31 + (notificationView?.hashCode() ?: 0)
        res = res * 31 + type
        return res
    }

    /**
     * Leaves out the listener and the view.
     */
    override fun toString(): String {
        return "viewId: $viewId, title: $title, buttonModels: $buttonModels, autoHideTimeMs: $autoHideTimeMs, hasCountDown: $hasCountDown, type: $type"
    }
}
