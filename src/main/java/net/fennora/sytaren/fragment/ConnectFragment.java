/*
 * Base for popups that slide a content panel up over a mask area and slide it back down when
 * closed. Subclasses supply the mask view (getSpace) and the panel (getContent). Once the panel
 * has first been laid out, display animates it in and, at the end, tints the mask, makes it
 * clickable and sets shown. dismiss clears the mask at once, animates the panel out and then calls
 * finish. The shown flag keeps the two calls paired: display only runs while it is false and
 * dismiss only while it is true.
 */
package net.fennora.sytaren.fragment;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.log.DebugLogIntPair;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.navi.utils.AnimatorUtil;
import net.fennora.sytaren.theme.ThemeManager;

public abstract class ConnectFragment extends BaseFragment {

    /**
     * Set true only when the slide-in ends and false only when the slide-out ends, so a dismiss
     * that arrives during the slide-in is ignored.
     */
    public boolean shown;

    @Override
    public boolean onBackPressed() {
        // Back is always consumed; if the panel is not shown, dismiss returns without doing
        // anything and the fragment stays.
        dismiss();
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getContent must already return the panel here, so subclasses have to set it in
        // onCreateView.
        final View content = getContent();
        if(content != null) {
            // Slide the content in once it has been measured
            content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so later layout passes do not start the
                    // slide-in again.
                    content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    display();
                }
            });
        }
    }

    public void display() {
        final View spaceView = getSpace();
        final View contentView = getContent();
        if (contentView == null || spaceView == null || shown || getContext() == null) {
            return;
        }
        PointF animatorSize = new PointF();
        View measuredView = getContent();
        if (measuredView != null) {
            int width = measuredView.getMeasuredWidth();
            int height = measuredView.getMeasuredHeight();
            DebugLogIntPair.log("getAnimatorSize() width:", width, " height:", height, getSelfTag());
            animatorSize.x = width;
            animatorSize.y = height;
        }
        // The measured height goes in the third argument and 0 in the fourth, and dismiss swaps
        // them; with a 400 px tall panel the slide runs between 400 and 0 over 200 ms.
        AnimatorUtil.getTranslationAnimator(0, 0, animatorSize.y, 0,
        200, contentView, () -> {

            spaceView.setBackgroundColor(ThemeManager.get().getPhoneTheme().color(R.color.C_Pop_Mask));
            spaceView.setClickable(true);
            shown = true;
        }).start();
    }

    public void dismiss() {
        final View spaceView = getSpace();
        final View contentView = getContent();

        if (contentView == null || spaceView == null || !shown || getContext() == null) {
            return;
        }
        // The mask loses its tint and stops taking clicks before the 120 ms slide-out starts.
        spaceView.setBackgroundColor(spaceView.getResources().getColor(R.color.transparent));
        spaceView.setClickable(false);
        PointF animatorSize = new PointF();
        View measuredView = getContent();
        if (measuredView != null) {
            int width = measuredView.getMeasuredWidth();
            int height = measuredView.getMeasuredHeight();
            DebugLogIntPair.log("getAnimatorSize() width:", width, " height:", height, getSelfTag());
            animatorSize.x = width;
            animatorSize.y = height;
        }
        AnimatorUtil.getTranslationAnimator(0, 0,
                0, animatorSize.y, 120, contentView, () -> {
                    // finish runs only after the slide-out animation ends.
                    shown = false;
                    finish();
                }).start();
    }

    @Nullable
    public abstract View getSpace();

    @Nullable
    public abstract View getContent();

    @Override
    public void onEasyConnect(boolean connect) {
        super.onEasyConnect(connect);
        if (connect) {
            dismiss();
        }
    }

}
