// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.struct.GuidePanelMessage), written from the callers; not the SDK.
package com.baidu.navisdk.adapter.struct;

import android.text.SpannableStringBuilder;

public class GuidePanelMessage {
    private final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

    public SpannableStringBuilder getStringBuilder() {
        return stringBuilder;
    }
}
