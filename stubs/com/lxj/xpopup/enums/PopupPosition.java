// Stands in for XPopup (com.lxj.xpopup), written from the app's callers: where an attached popup opens
// relative to the view it is attached to.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Left, Right, Top, Bottom
}
