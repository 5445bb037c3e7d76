package net.fennora.sytaren.navi.virtual;

import android.content.Context;
import android.util.AttributeSet;

import net.fennora.sytaren.navi.layer.view.MirrorServerView;

/**
 * The service areas ahead on the virtual dashboard's navigation page; it shows them as the
 * mirror navigation page does.
 */
public class VirtualServerAreaView extends MirrorServerView {

    public VirtualServerAreaView(Context context) {
        super(context);
    }

    public VirtualServerAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VirtualServerAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
