/*
 * Keeps one process-wide holder for the privacy policy pop-up and shows or dismisses it on the UI
 * thread. The pop is tied to the context that created it, which is held weakly, and the pop is
 * rebuilt when a different context asks to show it. Dismissing clears both the pop and the stored
 * context, so the next show builds a new pop.
 */
package com.dalvero.custom.review.utils.popUtils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import java.lang.ref.WeakReference;

import com.blankj.utilcode.util.ThreadUtils;
import com.dalvero.custom.review.widget.pop.PrivacyPolicyExplainPop;

/**
 * description: 隐私政策协议说明弹窗
 */
public class PrivacyPolicyExplainPopUtils {

    /**
     * Created lazily by getInstance under a lock on the class.
     */
    public static PrivacyPolicyExplainPopUtils mInstance;

    public PrivacyPolicyExplainPop privacyPolicyExplainPop;

    /**
     * Weak, so the holder does not keep the creating activity alive. It is compared by identity to
     * decide whether the current pop can be reused.
     */
    private WeakReference<Context> popContext;

    public static PrivacyPolicyExplainPopUtils getInstance() {
        if (mInstance == null) {
            synchronized (PrivacyPolicyExplainPopUtils.class) {
                if (mInstance == null) {
                    mInstance = new PrivacyPolicyExplainPopUtils();
                }
            }
        }
        return mInstance;
    }

    //显示pop
    public void showPrivacyPolicyExplainPop(Context context, View rootView, String title, String content) {
        // All pop work is posted to the UI thread, so this may be called from any thread.
        ThreadUtils.runOnUiThread(() -> {
            // The pop is created for the context given. Later calls with the same context reuse it
            // with a new title and content.
            if (privacyPolicyExplainPop != null && (popContext == null || popContext.get() != context)) {
                if (privacyPolicyExplainPop.isShowing()) {
                    privacyPolicyExplainPop.dismiss();
                }
                privacyPolicyExplainPop = null;
            }
            if (privacyPolicyExplainPop == null) {
                privacyPolicyExplainPop = new PrivacyPolicyExplainPop(context);
                popContext = new WeakReference<>(context);
            }
            privacyPolicyExplainPop.setTitle(title);
            privacyPolicyExplainPop.setContent(content);
            privacyPolicyExplainPop.showAtLocation(rootView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        });
    }

    //停止pop
    public void dismissPrivacyPolicyExplainPop() {
        // Clearing popContext as well means the next show always builds a new pop, even for the
        // same context.
        ThreadUtils.runOnUiThread(() -> {
            if (privacyPolicyExplainPop != null && privacyPolicyExplainPop.isShowing()) {
                privacyPolicyExplainPop.dismiss();
            }
            privacyPolicyExplainPop = null;
            popContext = null;
        });
    }
}
