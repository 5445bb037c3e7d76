// Stands in for XPopup (com.lxj.xpopup), written from the app's callers: the options a popup was built
// with by XPopup.Builder.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;

public class PopupInfo {
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
    public boolean moveUpToKeyboard = true;
    public boolean enableDrag = true;
    /** null leaves the status / navigation bar appearance as the activity has it. */
    public Boolean isLightStatusBar;
    public Boolean isLightNavigationBar;
    public View atView;
    public PopupPosition popupPosition;
    public int offsetX;
    public int offsetY;
}
