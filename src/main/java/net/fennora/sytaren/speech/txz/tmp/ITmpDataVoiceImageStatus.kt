/*
 * Holds the voice assistant's display state and merges partial updates into it: layer, emotion and
 * its duration, ASR indicator, speaking and processing flags with their info text, and an in-flow
 * flag. Every field is nullable. In update, a null incoming field mostly means keep the current
 * value, but some steps clear fields based on the merged result. The companion supplies the
 * integer codes used by layer, emotion, emotion_time and asr, plus two shared default instances.
 * Because the fields are vars, calling update on a shared default instance changes it for every
 * holder.
 */
package net.fennora.sytaren.speech.txz.tmp

import org.json.JSONException
import org.json.JSONObject

class ITmpDataVoiceImageStatus(
    var layer: Int?,
    var emotion: Int?,
    var emotion_time: Int?,
    var asr: Int?,
    var asr_info: String?,
    var speaking: Boolean?,
    var speaking_info: String?,
    var processing: Boolean?,
    var processing_info: String?,
    var in_flow: Boolean?
) {

    /**
     * Integer codes for layer, emotion, emotion_time and asr. Of these, update only compares
     * emotion against STATUS_EMOTION_NORMAL and asr against STATUS_ASR_LISTEN.
     */
    companion object {

        // 表情层级
        const val STATUS_LAYER_HIDE = 0                   // 智能助理在隐藏状态，不需要展示智能助理
        const val STATUS_LAYER_FLOAT = 1                  // 智能助理在浮动位置，需要展示
        const val STATUS_LAYER_DIALOG = 2                 // 智能助理在对话框状态，需要展示

        // 表情
        const val STATUS_EMOTION_NORMAL = 0               // 一般
        const val STATUS_EMOTION_SMILE = 1                // 微笑
        const val STATUS_EMOTION_LAUGH = 2                // 开心
        const val STATUS_EMOTION_ANGRY = 3                // 不友好
        const val STATUS_EMOTION_DOUBT = 4                // 疑问
        const val STATUS_EMOTION_CRY = 5                  // 遗憾
        const val STATUS_EMOTION_SAD = 6                  // 伤悲

        // 表情时长
        const val STATUS_EMOTION_TIME_ALWAYS = 0            // 无时间限制
        const val STATUS_EMOTION_TIME_ONCE = 1              // 显示一次
        const val STATUS_EMOTION_TIME_SHORT = 2             // 短时
        const val STATUS_EMOTION_TIME_LONG = 3              // 长时

        // 勾图标指示
        const val STATUS_ASR_NONE = 0                     // 啥都没有
        const val STATUS_ASR_WAIT_WAKEUP = 1              // 等待唤醒
        const val STATUS_ASR_LISTEN = 2                   // listen 状态

        /**
         * 默认闲置状态（层级为隐藏）
         */
        @JvmField
        val CONST_FLOAT_IDLE = ITmpDataVoiceImageStatus(
            STATUS_LAYER_HIDE,
            STATUS_EMOTION_NORMAL,
            STATUS_EMOTION_TIME_ALWAYS,
            STATUS_ASR_NONE,
                null,
            false,
                null,
            false,
                null,
                null
        )

        /**
         * 默认闲置状态（层级为浮动）
         */
        @JvmField
        val CONST_HIDE_IDLE = ITmpDataVoiceImageStatus(
            STATUS_LAYER_FLOAT,
            STATUS_EMOTION_NORMAL,
            STATUS_EMOTION_TIME_ALWAYS,
            STATUS_ASR_NONE,
                null,
            false,
                null,
            false,
                null,
                null
        )
    }

    /**
     * Merges tmp into this in a fixed order. Later steps read fields already merged (this.emotion,
     * this.asr, this.speaking, this.processing), so reordering the steps changes results.
     * clearOnListen matters only when tmp.asr is STATUS_ASR_LISTEN.
     */
    fun update(tmp: ITmpDataVoiceImageStatus, clearOnListen: Boolean) {

        // 表情层级
        tmp.layer?.let { this.layer = it }

        // 表情
        tmp.emotion?.let { this.emotion = it }

        // 表情时长
        if (this.emotion == STATUS_EMOTION_NORMAL) {
            // The duration is dropped whenever the merged emotion is normal, even if tmp carries
            // one. For example, tmp.emotion = 0 with emotion_time = 3 leaves emotion_time null.
            emotion_time = null
        } else {
            tmp.emotion_time?.let { this.emotion_time = it }
        }

        // 勾图标指示
        if (tmp.asr != null) {
            this.asr = tmp.asr
        } else if (tmp.speaking != false) {
            // Reached when tmp.asr is null and tmp.speaking is null or true, so this assigns null
            // and clears the indicator. Only an explicit speaking = false with no asr keeps the
            // old value.
            this.asr = tmp.asr
        }
        // 只有 listen 状态保留 asr 内容
        if (this.asr == ITmpDataVoiceImageStatus.STATUS_ASR_LISTEN) {
            // asr_info survives only while the merged asr is listen, and a null tmp.asr_info keeps
            // the previous text.
            tmp.asr_info?.let { this.asr_info = it }
        } else {
            this.asr_info = null
        }

        // 说话状态
        tmp.speaking?.let { this.speaking = it}

        try {
            // This checks tmp.asr, not the merged value, so only an update that itself carries
            // listen triggers the clear.
            if (tmp.asr == ITmpDataVoiceImageStatus.STATUS_ASR_LISTEN && clearOnListen) {
                // 新对话需要清空浮层
                this.speaking_info = null
            } else if (this.speaking == false) {
                // 不说话时清空说话内容
                this.speaking_info = null
            } else {
                // 只有 full_words 非空时才更新显示
                if (tmp.speaking_info != null) {
                    // Parses speaking_info as a JSON object. Text without a non-empty full_words
                    // leaves the previous speaking_info in place.
                    if (JSONObject(tmp.speaking_info)
                            .optString("full_words", "") != "") {
                        this.speaking_info = tmp.speaking_info
                    }
                }
            }
        } catch (exception: JSONException) {
            // Text that is not valid JSON only prints the stack trace; speaking_info keeps its old
            // value and the remaining steps still run.
            exception.printStackTrace()
        }

        // 处理中状态
        tmp.processing?.let {
            this.processing = it
        }
        // 不在处理中时清空处理内容
        if (this.processing == false) {
            // Decided on the merged value. A stored false clears the info even when tmp leaves
            // processing null, while a null processing takes the else branch and keeps or updates
            // it.
            this.processing_info = null
        } else {
            tmp.processing_info?.let { this.processing_info = it }
        }

        tmp.in_flow?.let {
            this.in_flow = it
        }
    }
}
