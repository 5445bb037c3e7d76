/*
 * Serves as an RxJava Consumer of MsgEvent whose accept ignores every event.
 */
package com.dalvero.custom.newversion.ui.experience.ui.activity

import com.dalvero.custom.review.rxBus.MsgEvent
import io.reactivex.rxjava3.functions.Consumer

object MsgEventConsumer : Consumer<MsgEvent> {

    override fun accept(msgEvent: MsgEvent) {
    }
}
