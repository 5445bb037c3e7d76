/*
 * Handles the submit response: both outcomes show a toast on the UI thread and dismiss the
 * progress dialog opened by FeedBack.submitFeedBack, and success also leaves the screen.
 */
package net.fennora.sytaren.system.fragment.personal;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.utils.L;

import org.json.JSONObject;

class SubmitFeedBackListener implements HttpApiBase.JsonHttpResponseListener {

    private final FeedBack feedBack;

    public SubmitFeedBackListener(FeedBack feedBack) {
        this.feedBack = feedBack;
    }

    @Override
    public void onSuccess(Object object, final String rawJsonData) {
        // Without an activity no UI thread is available, so the whole response is skipped.
        if (feedBack.getActivity() == null) {
            return;
        }
        feedBack.getActivity().runOnUiThread(() -> {
            CToast.show(R.string.feedback_success_submit);
            SytarenDialogUtil.dismiss();
            // After the toast, FeedBack.mRunnable runs 100 ms later to go back; onDestroyView
            // removes it if the view goes away first.
            feedBack.mHandler.postDelayed(feedBack.mRunnable, 100);
        });
    }

    @Override
    public void onFailure(Throwable throwable, final String rawJsonData) {
        if (feedBack.getActivity() == null) {
            return;
        }
        feedBack.getActivity().runOnUiThread(() -> {
            try {
                // Only "code" 1010 gets the content-invalid toast; any other code gets the generic
                // one. A null or non-JSON body, or one missing "code", is logged and gets the
                // generic one too.
                JSONObject obj = new JSONObject(rawJsonData);
                int code = obj.getInt("code");
                if (code == 1010)
                    CToast.show(R.string.feedback_content_invalid);
                else CToast.show(R.string.feedback_failure_submit);
            } catch (Exception e) {
                L.e(feedBack.getSelfTag(), e);
                CToast.show(R.string.feedback_failure_submit);
            }
            // Runs after either branch, so the progress dialog closes whatever kind of error was
            // returned.
            SytarenDialogUtil.dismiss();
        });
    }
}
