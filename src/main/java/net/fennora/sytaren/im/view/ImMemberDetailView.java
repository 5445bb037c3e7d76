/*
 * Inflates the member-detail layout into this RelativeLayout and then resets its top section to
 * full width, centred, with fixed side margins.
 */
package net.fennora.sytaren.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import net.fennora.sytaren.ec.R;

public class ImMemberDetailView extends RelativeLayout{
    public RelativeLayout topLayout;
    public ImMemberDetailView(Context context) {
        super(context);
        initView(context);
    }

    public ImMemberDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ImMemberDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void changeLayout() {
        // Fresh params replace whatever the layout file set on the top section. Width matches the
        // parent, height wraps, and the margins come from the x102 (left) and x54 (right)
        // dimensions.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int marginLeft =  (int)getContext().getResources().getDimension(R.dimen.x102);
        int marginRight =  (int)getContext().getResources().getDimension(R.dimen.x54);
        layoutParams.leftMargin = marginLeft;
        layoutParams.rightMargin = marginRight;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        topLayout.setLayoutParams(layoutParams);
    }

    public void initView(Context context) {
        // Inflated without attaching and then added explicitly. topLayout must be found before
        // changeLayout runs, or it would still be null.
        View view = LayoutInflater.from(context).inflate(R.layout.view_im_member_detail, this, false);
        addView(view);
        topLayout = (RelativeLayout) view.findViewById(R.id.rl_top);
        changeLayout();
    }
}
