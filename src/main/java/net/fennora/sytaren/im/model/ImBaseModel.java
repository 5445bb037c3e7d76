package net.fennora.sytaren.im.model;

import android.text.TextUtils;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.speech.presenter.TTSPresenter;

/**
 * Base of the IM screen models: telling the user why an IM request failed.
 */
public class ImBaseModel {

    /**
     * Shows a failed result as a toast: a network failure as the network hint, otherwise the
     * server's message. A successful result shows nothing.
     */
    public static void toastResult(IResult result) {
        String text = failureText(result);
        if (text != null) {
            CToast.show(text);
        }
    }

    /**
     * Like toastResult, but with speech set the text is spoken instead (for the car screen).
     */
    public static void toastOrSpeechResult(IResult result, boolean speech) {
        String text = failureText(result);
        if (text == null) {
            return;
        }
        TTSPresenter presenter = TTSPresenter.getCurrentPresenter();
        if (speech && presenter != null) {
            presenter.naviSpeak(text);
        } else {
            CToast.show(text);
        }
    }

    public static void toastHintText(int resId) {
        CToast.show(resId);
    }

    /**
     * Null for a successful result.
     */
    public static String failureText(IResult result) {
        if (result == null || result.isOk()) {
            return null;
        }
        if (result.errCode == IResult.CODE_NETWORK_ERROR || TextUtils.isEmpty(result.errMsg)) {
            return MainApplication.getInstance().getString(R.string.im_network_error);
        }
        return result.errMsg;
    }
}
