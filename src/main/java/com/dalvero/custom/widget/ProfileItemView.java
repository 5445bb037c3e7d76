/*
 * Settings-style row with left text, right text, an optional right icon and a bottom divider, set
 * up from the profileItem XML attributes and changed later through setters. initView inflates the
 * layout, binds the four child views, reads the attributes into fields and applies them to the
 * views. Each setter writes the field and the matching view together, so the two stay in step.
 */
package com.dalvero.custom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.sytaren.engine.map.R;

public class ProfileItemView extends ConstraintLayout {

    public Context context;

    public AppCompatTextView tv_left;
    public AppCompatTextView tv_right;
    public AppCompatImageView iv_icon;
    public View view_line;

    public String leftText;
    public String rightText;
    public boolean rightIconShow;
    public boolean bottomLineShow;

    public ProfileItemView(Context context) {
        // Passes no attributes, so initView falls back to the getBoolean defaults unless the theme
        // supplies values.
        this(context, null);
    }

    /**
     * This constructor and the one-argument constructor assign context and call initView. With the
     * three-argument constructor, the view fields stay null.
     */
    public ProfileItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public ProfileItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void initView(AttributeSet attrs) {
        LayoutInflater.from(context).inflate(com.dalvero.custom.R.layout.view_profile_item, this, true);
        tv_left = findViewById(R.id.tv_left);
        tv_right = findViewById(R.id.tv_right);
        iv_icon = findViewById(R.id.iv_icon);
        view_line = findViewById(R.id.view_line);

        // The indices follow the attribute order in R.styleable.profileItem: 0 is the bottom line
        // (default shown), 1 the left text, 2 the right icon (default hidden) and 3 the right
        // text.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.profileItem);
        leftText = array.getString(1);
        rightText = array.getString(3);
        rightIconShow = array.getBoolean(2, false);
        bottomLineShow = array.getBoolean(0, true);
        // Recycling here is done only after every value has been copied into a field, since the
        // array must not be read afterwards.
        array.recycle();
        tv_left.setText(leftText);
        tv_right.setText(rightText);
        // A hidden icon is GONE and gives up its space, while a hidden line is INVISIBLE and keeps
        // its height in the row.
        iv_icon.setVisibility(rightIconShow ? View.VISIBLE : View.GONE);
        view_line.setVisibility(bottomLineShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Needs tv_left bound by initView; the other setters depend on their views in the same way.
     */
    public void setLeftText(String leftText) {
        this.leftText = leftText;
        tv_left.setText(leftText);
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        tv_right.setText(rightText);
    }

    public void setRightIconShow(boolean rightIconShow) {
        this.rightIconShow = rightIconShow;
        iv_icon.setVisibility(rightIconShow ? View.VISIBLE : View.GONE);
    }

    public void setBottomLineShow(boolean bottomLineShow) {
        this.bottomLineShow = bottomLineShow;
        view_line.setVisibility(bottomLineShow ? View.VISIBLE : View.INVISIBLE);
    }
}
