/*
 * Declares what an edit box on a mirror page must supply: input type, length bounds, view id,
 * filters, hint, focus, text, a hook for content changes and a finish callback. syncView and
 * filter are the only members with defaults: syncView does nothing and filter returns null.
 */
package net.fennora.sytaren.common.inter;

import android.text.InputFilter;
import android.widget.EditText;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import net.fennora.sytaren.utils.BacKMirrorTools;

/**
 * 镜像页面编辑框接口
 */
public interface BackMirrorEditListener {
    int NOT_FOUND = -1;

    int getInputType();

    int getMaxLen();

    int getMinLen();

    @IdRes
    int getViewId();

    InputFilter[] getFilters();

    String getHint();

    void setFocus(boolean focus);

    String getText();

    default void syncView(EditText view) {
    }

    @Nullable
    default CharSequence filter(CharSequence source) {
        return null;
    }

    void onEditContentChange(String before, int beginIndex, int afterLen);

    BacKMirrorTools.EditFinishCallBack getCallBack();
}
