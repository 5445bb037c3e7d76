/*
 * Base RelativeLayout for views with two layouts, concise and complex. The current mode is stored
 * in mode, which starts as CONCISE. Subclasses build each layout in replaceConcise and
 * replaceComplex. replaceMode(Mode) sets the mode and applies it, replaceMode() flips between the
 * two, and resumeMode reapplies the stored mode without changing it.
 */
package net.fennora.sytaren.navi.driver.view.i;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

public abstract class IMapModeView extends RelativeLayout {
    /**
     * This field is public. Assigning it directly changes isConciseMode but not the layout until
     * resumeMode or replaceMode runs.
     */
    public Mode mode = Mode.CONCISE;

    public IMapModeView(Context context) {
        super(context);
    }

    public IMapModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMapModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isConciseMode() {
        return mode == Mode.CONCISE;
    }

    public abstract void replaceConcise();

    public abstract void replaceComplex();

    public final void replaceMode(@NonNull Mode mode) {
        // The mode is stored before the subclass hook runs, so the hook already sees the new value
        // through isConciseMode.
        this.mode = mode;
        switch (mode) {
            case CONCISE:
                replaceConcise();
                break;
            case COMPLEX:
                replaceComplex();
                break;
            default:
                break;
        }
    }

    public void resumeMode() {
        switch (mode) {
            case CONCISE:
                replaceConcise();
                break;
            case COMPLEX:
                replaceComplex();
                break;
            default:
                break;
        }
    }

    /**
     * Toggle example: from CONCISE the mode becomes COMPLEX and replaceComplex runs. A second call
     * returns to CONCISE.
     */
    public final void replaceMode() {
        switch (mode) {
            case CONCISE:
                mode = Mode.COMPLEX;
                replaceComplex();
                break;
            case COMPLEX:
                mode = Mode.CONCISE;
                replaceConcise();
                break;
            default:
                break;
        }
    }

    public enum Mode {
        CONCISE,
        COMPLEX,
    }
}
