/*
 * Receives the feedback config response: it caches it, refills the fragment's option lists and
 * resets the form defaults.
 */
package net.fennora.sytaren.system.fragment.personal;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.response.FeedBackConfigResponse;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

class FeedBackConfigListener implements HttpApiBase.JsonHttpResponseListener {

    private final FeedBack feedBack;

    public FeedBackConfigListener(FeedBack feedBack) {
        this.feedBack = feedBack;
    }

    @Override
    public void onSuccess(Object object, final String rawJsonData) {
        // Stores the parsed object as JSON under the same key that getConfigData and assignViews
        // read, which keeps the form usable offline later.
        SpUtil.put(feedBack.getContext(), "sp_feedback_configs", GsonUtils.toJson(object));

        FeedBackConfigResponse response = (FeedBackConfigResponse) object;

        feedBack.setConfigs(response);
        if (feedBack.getActivity() == null) {
            return;
        }

        // setDefault touches views, so it runs on the UI thread, and is skipped when the fragment
        // has no activity.
        feedBack.getActivity().runOnUiThread(() -> feedBack.setDefault());
    }

    @Override
    public void onFailure(Throwable throwable, final String rawJsonData) {
        L.d(feedBack.getSelfTag(), "onFailure   rawJsonData == " + rawJsonData);
        // Failure leaves the lists and cache as they were and shows the throwable's message.
        CToast.show(throwable.getMessage());
    }
}
