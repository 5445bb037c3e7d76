/*
 * A mirror presentation for a given display that hosts one InstrumentRootView. onCreate sets the
 * root layout, creates the InstrumentRootView and adds it to the virtual_root frame. getRootView
 * returns that view, which is null until onCreate has run. The remaining lifecycle overrides only
 * call the base class, and onReceiveNext does nothing.
 */
package net.fennora.sytaren.mirror;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.view.InstrumentRootView;

public class InstrumentPresentation extends MirrorBasePresentation {

    public InstrumentRootView instrumentRootView;

    public InstrumentPresentation(Context context, Display display, int width, int height) {
        super(context, display, width, height);
    }

    @Override
    public String TAG() {
        return "InstrumentPresentation";
    }

    @Override
    public View getRootView() {
        return instrumentRootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_virtual_main);
        FrameLayout root = findViewById(R.id.virtual_root);
        // Built in code with the presentation's own context rather than inflated from the layout.
        instrumentRootView = new InstrumentRootView(getContext());
        root.addView(instrumentRootView);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onShow() {
        super.onShow();

    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }

    public void onReceiveNext() {

    }
}
