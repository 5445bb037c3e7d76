/*
 * Reacts to walkie-talkie speak events by driving MirrorTalkiePopup and MToast. The requesting
 * popup, the response handling and the break-speaking toast apply only for manager id 2. Stopping
 * speech closes a showing talk popup whatever the manager id.
 */
package net.fennora.sytaren.mirror;

import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.view.MirrorTalkiePopup;

class VirtualScreenRootDATalkieCallback extends SafeImCallback {

    public VirtualScreenRootDATalkieCallback() {
    }

    @Override // net.fennora.sytaren.im.SafeImCallback
    public void onPreReqSpeak(int managerId, int mode) {
        // The requesting popup is shown only when managerId is 2.
        if (managerId == 2) {
            MirrorTalkiePopup.showRequesting();
        }
    }

    @Override // net.fennora.sytaren.im.SafeImCallback
    public void onReqSpeakResp(IResult iResult, int maxSpeakTime, boolean hasName, String userId, String userNick, int level, int manageId, int respType) {
        // Responses are handled only when manageId is 2. A success shows the countdown and
        // returns.
        if (manageId == 2) {
            if (iResult.isOk()) {
                MirrorTalkiePopup.showCountdown(userId, userNick, maxSpeakTime);
                return;
            }
            // For error code -52, a muted toast is shown and the request error popup still
            // follows. For -34, a no-permission toast is shown and the method returns without the
            // popup. Any other code shows only the error popup.
            int errCode = iResult.errCode;
            if (errCode == -52) {
                MToast.show("你已被禁言");
            } else if (errCode == -34) {
                MToast.show(R.string.no_has_speak_permission);
                return;
            }
            MirrorTalkiePopup.showRequestError(userId, userNick);
        }
    }

    @Override // net.fennora.sytaren.im.SafeImCallback
    public void onPreStopSpeak() {
        // Only a talking popup that is showing is destroyed, so the call does nothing otherwise.
        if (MirrorTalkiePopup.isTalkingPopupShowing()) {
            MirrorTalkiePopup.destroy();
        }
    }

    @Override // net.fennora.sytaren.im.SafeImCallback
    public void onBreakSpeakingNtf(int managerId, String dest, String destNick) {
        // The talking popup is closed first for any manager id, and only manager id 2 also gets
        // the break-speaking toast.
        onPreStopSpeak();
        if (managerId == 2) {
            MToast.show(R.string.on_break_speaking);
        }
    }
}
