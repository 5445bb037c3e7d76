/*
 * Inflates a fixed drag-area layout into a LinearLayout and keeps its text view and root container
 * so callers can change the label and the background.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.utils.L;

public class FloatWindowDragView extends LinearLayout {
    public Context context;
    public TextView textView;
    public ConstraintLayout layoutRoot;

    public FloatWindowDragView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Takes a drawable resource id. Like setText, it does nothing when the view was not found in
     * the inflated layout.
     */
    public void setBg(int bg) {
        if (layoutRoot != null) {
            layoutRoot.setBackgroundResource(bg);
        }
    }

    /**
     * 设置悬浮窗区域文本
     * @param text
     */
    public void setText(String text) {
        if (textView != null){
            textView.setText(text);
        }
    }

    public final void initView(){
        // Uses the context passed to the constructor, which initView needs to be set before it
        // runs.
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.layout_view_float_drag, this);
        textView = view.findViewById(R.id.tv);
        layoutRoot = view.findViewById(R.id.cl);
        L.e("FloatWindowDragView", "tvtext === " + textView.getText());
    }

    public interface DragClickListener {
        void dragClick();
    }

}
