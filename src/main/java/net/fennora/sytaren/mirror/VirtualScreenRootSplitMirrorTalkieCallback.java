/*
 * Intercom callback that drives MirrorTalkiePopup and toasts for speak requests, acting only on
 * events whose manager id is 2. The one exception is a break notice, which closes the talking
 * popup for any id.
 */
package net.fennora.sytaren.mirror;

import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.view.MirrorTalkiePopup;

class VirtualScreenRootSplitMirrorTalkieCallback extends SafeImCallback {

    public VirtualScreenRootSplitMirrorTalkieCallback() {
    }

    @Override
    public void onBreakSpeakingNtf(int managerId, String dest, String destNick) {
        // The talking popup is closed first for any manager id; the toast is shown only for id 2.
        onPreStopSpeak();
        if (managerId == 2) {
            MToast.show(R.string.on_break_speaking);
        }
    }

    @Override
    public void onPreReqSpeak(int managerId, int mode) {
        if (managerId == 2) {
            MirrorTalkiePopup.showRequesting();
        }
    }

    @Override
    public void onPreStopSpeak() {
        // Destroys the popup only when the talking popup is showing, so a call with no popup open
        // does nothing.
        if (MirrorTalkiePopup.isTalkingPopupShowing()) {
            MirrorTalkiePopup.destroy();
        }
    }

    @Override
    public void onReqSpeakResp(IResult iResult, int maxSpeakTime, boolean hasName, String userId, String userNick, int level, int manageId, int respType) {
        if (manageId == 2) {
            if (iResult.isOk()) {
                MirrorTalkiePopup.showCountdown(userId, userNick, maxSpeakTime);
            } else {
                // Error -52 shows a muted toast and then still shows the request error popup.
                // Error -34 shows the permission toast and returns without the popup. Any other
                // error shows only the popup.
                if (iResult.errCode == -52) {
                    MToast.show("你已被禁言");
                } else if (iResult.errCode == -34) {
                    MToast.show(R.string.no_has_speak_permission);
                    return;
                }
                MirrorTalkiePopup.showRequestError(userId, userNick);
            }
        }
    }
}
