package net.fennora.sytaren.mirror;

import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.view.MirrorTalkiePopup;

/**
 * Talkie callback that drives MirrorTalkiePopup and toasts for speak requests.
 */
class VirtualScreenRootDA$18 extends SafeImCallback {

    public VirtualScreenRootDA$18() {
    }

    @Override // net.fennora.sytaren.im.SafeImCallback
    public void onPreReqSpeak(int i, int i2) {
        // The requesting popup is shown only when i is 2.
        if (i == 2) {
            MirrorTalkiePopup.showRequesting();
        }
    }

    @Override // net.fennora.sytaren.im.SafeImCallback
    public void onReqSpeakResp(IResult iResult, int i, boolean z, String str, String str2, int i2, int i3, int i4) {
        // Responses are handled only when i3 is 2. A success shows the countdown and returns.
        if (i3 == 2) {
            if (iResult.isOk()) {
                MirrorTalkiePopup.showCountdown(str, str2, i);
                return;
            }
            int i5 = iResult.errCode;
            // -34 returns right after its toast. Every other error code ends in showRequestError.
            if (i5 == -52) {
                MToast.show("你已被禁言");
            } else if (i5 == -34) {
                MToast.show(R.string.no_has_speak_permission);
                return;
            }
            MirrorTalkiePopup.showRequestError(str, str2);
        }
    }

    @Override // net.fennora.sytaren.im.SafeImCallback
    public void onPreStopSpeak() {
        if (MirrorTalkiePopup.isTalkingPopupShowing()) {
            MirrorTalkiePopup.destroy();
        }
    }

    @Override // net.fennora.sytaren.im.SafeImCallback
    public void onBreakSpeakingNtf(int i, String str, String str2) {
        // A break notice first tears down any talking popup through the same path as a normal
        // stop.
        onPreStopSpeak();
        if (i == 2) {
            MToast.show(R.string.on_break_speaking);
        }
    }
}
