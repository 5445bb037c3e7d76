/*
 * A mirror standard dialog for the Baidu map flow that follows map theme changes only while it is
 * on screen and always asks for the default theme.
 */
package net.sytaren.engine.map;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.mirror.DialogContainer;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.theme.ThemeManager;

public class BaiduStandardDialog extends MirrorStandardDialog {

    public BaiduStandardDialog(@NonNull DialogContainer container) {
        super(container);
    }

    @Override
    public void onDismiss(int fromWho) {
        super.onDismiss(fromWho);
        ThemeManager.get().removeMapThemeChangeListener(onThemeChangedListener);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Registered after the base show and removed after the base dismiss, so the inherited
        // onThemeChangedListener is attached only between the two.
        ThemeManager.get().addMapThemeChangeListener(onThemeChangedListener);
    }

    @Override
    public boolean useDefaultTheme() {
        return true;
    }
}
