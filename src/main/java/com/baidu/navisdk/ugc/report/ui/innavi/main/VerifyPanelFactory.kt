/*
 * Builds a VerifyEventPanel from the given presenter and event data for every request.
 */
package com.baidu.navisdk.ugc.report.ui.innavi.main

import com.baidu.navisdk.ugc.report.ui.innavi.verifyevent.VerifyEventData
import com.baidu.navisdk.ugc.report.ui.innavi.verifyevent.VerifyEventPanel

class VerifyPanelFactory : PanelFactory {
    override fun createPanel(
        presenter: VerifyPresenter,
        verifyEventData: VerifyEventData
    ): EventVerifyView {
        return VerifyEventPanel(presenter, verifyEventData)
    }
}
