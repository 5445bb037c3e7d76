/*
 * Declares a renderer that binds views to string keys, stores PageStyle maps per key, and applies
 * or clears styles on plain views, image views and text views.
 */
package com.baidu.navisdk.pronavi.style.i;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.pronavi.style.PageStyle;

import java.util.HashMap;
import java.util.List;

public interface StyleRenderer {

    void onDestroy();

    void clear();

    <V extends View> void bindView(String key, V view);

    <V extends View> void unbindView(String key, V view);

    /**
     * The ? super PageStyle bound accepts maps typed by PageStyle or any supertype, so values read
     * back from it are only Object.
     */
    void putStyles(String key, HashMap<String, ? super PageStyle> value);

    String getLabel();

    void setLabel(String label);

    List<Integer> getIds();

    void removeKey(String key);

    void reset();

    String resolveKey(String key);

    void clearViewStyle(View view);

    void setViewStyle(View view);

    void clearImageStyle(ImageView imageView);

    void setImageStyle(ImageView imageView);

    void setTextStyle(TextView textView);
}
