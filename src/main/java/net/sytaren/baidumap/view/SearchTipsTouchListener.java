/*
 * Touch handling for the SearchTipsView search field. On a press in a non-Activity context it
 * first calls BacKMirrorTools.Companion.hidePopSelect on the field, then defers to
 * OnTouchClickListener. That class's single-click callback opens the keyboard at most once per 500
 * ms, using the view's shared clickTime.
 */
package net.sytaren.baidumap.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import net.fennora.sytaren.utils.BacKMirrorTools;
import net.fennora.sytaren.common.view.OnTouchClickListener;
import net.fennora.sytaren.utils.L;

class SearchTipsTouchListener extends  OnTouchClickListener{
    final SearchTipsView searchTipsView;

    public SearchTipsTouchListener(SearchTipsView searchTipsView) {
        this.searchTipsView = searchTipsView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN && !(searchTipsView.getContext() instanceof Activity)){
            BacKMirrorTools.Companion.hidePopSelect(searchTipsView.et_search_tips_text);
        }
        return super.onTouch(v, event);
    }

    @Override
    public void onSingleClick(View view, boolean isWithKeyWordSearch) {
        // clickTime is updated only when a tap is accepted, so a second tap within 500 ms of it is
        // just logged.
        if(System.currentTimeMillis() - searchTipsView.clickTime > 500){
            view.postDelayed(() -> searchTipsView.setKeyboard(true),10);
            searchTipsView.clickTime = System.currentTimeMillis();
        }else{
            L.d("SearchTipsView","fast click when show soft input");
        }
    }
}
