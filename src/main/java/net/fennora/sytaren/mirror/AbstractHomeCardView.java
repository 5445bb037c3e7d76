/*
 * Base for cards shown on the home screen: a ConstraintLayout whose subclasses must answer
 * lifecycle, display, paging and playback callbacks. The click-listener setter, the
 * connection-state hook and refreshQQMusicCard have empty bodies, so subclasses override them only
 * as needed; all other callbacks are abstract.
 */
package net.fennora.sytaren.mirror;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.custom.home.palace_grid.OnPalaceGridClickListener;

public abstract class AbstractHomeCardView extends ConstraintLayout {

    public AbstractHomeCardView(@NonNull Context context) {
        super(context);
    }

    public AbstractHomeCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractHomeCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 对外发布点击桌面某项菜单的事件 */
    public void setOnPalaceGridClickListener(OnPalaceGridClickListener onPalaceGridClickListener) {
    }

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();

    public abstract void onDisplay();

    public abstract void onHidden();

    /** 收到状态码 */
    public abstract void onReceivePxcState(int state);

    public void onPXCConnectStateChange(boolean connect) {
    }

    /**
     * Paging contract: each card reports its page count and current page index, and can reset its
     * position.
     */
    public abstract int getPageSize();

    public abstract int getCurrentItem();

    public abstract void resetPosition();

    /**
     * Playback notifications: start carries a name, while end and pause carry nothing.
     */
    public abstract void onPlayImStart(String name);

    public abstract void onPlayImEnd();

    public abstract void onPlayImPause();

    public void refreshQQMusicCard() {
    }
}
