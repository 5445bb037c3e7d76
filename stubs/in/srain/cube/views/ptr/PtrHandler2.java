// Stands in for PtrHandler2 of the load-more fork of Ultra-Pull-To-Refresh (in.srain.cube.views.ptr),
// written from the app's callers: a PtrHandler that also answers the load-more questions.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {

    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
