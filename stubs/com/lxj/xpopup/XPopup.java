// Stands in for XPopup (com.lxj.xpopup), written from the app's callers: XPopup.Builder collects the
// popup options and hands them to the popup it builds (asCustom / asLoading / asImageViewer).
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.util.SmartGlideImageLoader;

public class XPopup {

    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(Boolean dismissOnBackPressed) {
            popupInfo.dismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean dismissOnTouchOutside) {
            popupInfo.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public Builder hasShadowBg(Boolean hasShadowBg) {
            popupInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder moveUpToKeyboard(Boolean moveUpToKeyboard) {
            popupInfo.moveUpToKeyboard = moveUpToKeyboard;
            return this;
        }

        public Builder enableDrag(boolean enableDrag) {
            popupInfo.enableDrag = enableDrag;
            return this;
        }

        public Builder isLightStatusBar(boolean isLightStatusBar) {
            popupInfo.isLightStatusBar = isLightStatusBar;
            return this;
        }

        public Builder isLightNavigationBar(boolean isLightNavigationBar) {
            popupInfo.isLightNavigationBar = isLightNavigationBar;
            return this;
        }

        public Builder atView(View atView) {
            popupInfo.atView = atView;
            return this;
        }

        public Builder popupPosition(PopupPosition popupPosition) {
            popupInfo.popupPosition = popupPosition;
            return this;
        }

        public Builder offsetX(int offsetX) {
            popupInfo.offsetX = offsetX;
            return this;
        }

        public Builder offsetY(int offsetY) {
            popupInfo.offsetY = offsetY;
            return this;
        }

        /** Gives the collected options to a popup the app wrote; show() it afterwards. */
        public <T extends BasePopupView> T asCustom(T popupView) {
            copyInto(popupView.popupInfo);
            return popupView;
        }

        public LoadingPopupView asLoading() {
            return asCustom(new LoadingPopupView(context));
        }

        public ImageViewerPopupView asImageViewer(ImageView srcView, Object url, SmartGlideImageLoader imageLoader) {
            ImageViewerPopupView popupView = new ImageViewerPopupView(context)
                    .setSingleSrcView(srcView, url)
                    .setXPopupImageLoader(imageLoader);
            boolean shadow = popupView.popupInfo.hasShadowBg;
            asCustom(popupView);
            popupView.popupInfo.hasShadowBg = shadow;
            return popupView;
        }

        private void copyInto(PopupInfo target) {
            target.dismissOnBackPressed = popupInfo.dismissOnBackPressed;
            target.dismissOnTouchOutside = popupInfo.dismissOnTouchOutside;
            target.hasShadowBg = popupInfo.hasShadowBg;
            target.moveUpToKeyboard = popupInfo.moveUpToKeyboard;
            target.enableDrag = popupInfo.enableDrag;
            target.isLightStatusBar = popupInfo.isLightStatusBar;
            target.isLightNavigationBar = popupInfo.isLightNavigationBar;
            target.atView = popupInfo.atView;
            target.popupPosition = popupInfo.popupPosition;
            target.offsetX = popupInfo.offsetX;
            target.offsetY = popupInfo.offsetY;
        }
    }
}
