/*
 * Layout that inflates view_custom_gsm, collects four child views into viewList and keeps a value
 * plus colour resource ids for a selected and an unselected state. init runs from every
 * constructor and sets the starting colours through setTypeTopic(1). setValue and the colour
 * setters only store fields; none of them redraws or recolours the child views.
 */
package com.dalvero.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.jiuchang.jcqxsdk.R;

import java.util.ArrayList;
import java.util.List;

public class CustomGSMView extends RelativeLayout {

	public Context context;

	public List viewList = new ArrayList();

	public int value;
	@ColorRes
	public int selectColorRes;
	@ColorRes
	public int unSelectColorRes;

	public AppCompatImageView tv_view;
	public View view4;

	public CustomGSMView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CustomGSMView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CustomGSMView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	public final void init() {
		// Attaches the inflated layout to this view, so the findViewById calls below search inside
		// it.
		LayoutInflater.from(context).inflate(com.dalvero.custom.R.layout.view_custom_gsm, this, true);
		View view1 = findViewById(R.id.view1);
		View view2 = findViewById(R.id.view2);
		View view3 = findViewById(R.id.view3);
		view4 = findViewById(R.id.view4);
		tv_view = findViewById(R.id.tv_view);
		// viewList keeps the order view1, view2, view3, view4; view4 is also held in its own
		// field.
		viewList.add(view1);
		viewList.add(view2);
		viewList.add(view3);
		viewList.add(view4);
		setTypeTopic(1);
	}

	public void setTypeTopic(int index) {
		// An index of -1 leaves both colours unchanged; 0 picks black and any other index white,
		// and the unselected colour is then set to color_666666.
		if (index != -1) {
			selectColorRes = index == 0 ? R.color.black : R.color.white;
			unSelectColorRes = net.sytaren.engine.map.R.color.color_666666;
		}
	}
	
	public void setValue(int value){
		this.value = value;
	}
	
	public void setSelectColor(@ColorRes int colorRes){
		this.selectColorRes = colorRes;
	}
	
	public void setUnSelectColor(@ColorRes int colorRes){
		this.unSelectColorRes = colorRes;
	}
}
