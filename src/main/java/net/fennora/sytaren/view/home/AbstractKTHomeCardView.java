/*
 * Base class for home-screen cards that adds a long-press action to a top view supplied by the
 * subclass. Each time the card is attached to a window, the listener is bound again to whatever
 * getTopView() returns then. A long press opens FixCardFragment to rearrange the cards, or shows a
 * toast while projection is connected. Cards of type APP, and every card when Config.isFord() is
 * true, return false so the long press is not consumed.
 */
package net.fennora.sytaren.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.home.IHomeView;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.system.fragment.FixCardFragment;
import net.fennora.sytaren.utils.Config;

public abstract class AbstractKTHomeCardView extends RelativeLayout implements IHomeView {

    public AbstractKTHomeCardView(@NonNull Context context) {
        super(context);
    }

    public AbstractKTHomeCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractKTHomeCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * May return null; the card then gets no long-press handling.
     */
    @Nullable
    public abstract View getTopView();

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindTopViewLongClick();
    }

    /**
     * 绑定顶部布局的长按
     */
    private void bindTopViewLongClick() {
        View view = getTopView();
        if (view != null) {
            view.setOnLongClickListener(v -> {
                // Returning false lets the event go on to other handlers, so these cards keep
                // their normal long-press behaviour.
                if (getIHomeType() == IHomeType.APP || Config.isFord()) {
                    return false;
                }
                if (MediaProjectService.getInstance().isProjectionConnected()) {
                    CToast.show(R.string.cannot_rearrange_during_ec_connect);
                } else {
                    ActivityBridge.getImpl().addFragment(new FixCardFragment());
                }
                // Both the toast and the fragment branch consume the long press.
                return true;
            });
        }
    }

    @Override
    public IHomeType getIHomeType() {
        return IHomeType.DEFAULT;
    }

    /**
     * Subclasses that override getIHomeType() change this value too, because it reads the type
     * rather than a constant.
     */
    @Override
    public String getRecordedString() {
        return getIHomeType().getValue();
    }
}
