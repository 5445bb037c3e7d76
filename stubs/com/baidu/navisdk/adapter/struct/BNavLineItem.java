// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.struct.BNavLineItem), written from the callers; not the SDK.
package com.baidu.navisdk.adapter.struct;

import android.graphics.drawable.Drawable;

public class BNavLineItem {
    private Drawable drawable;
    private String resName;

    public Drawable getDrawable() { return drawable; }
    public String getResName() { return resName; }
}
