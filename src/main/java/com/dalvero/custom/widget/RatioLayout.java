/*
 * Frame layout that keeps its content area at a width-to-height ratio, taken from the RatioLayout
 * attribute or from setRatio. When exactly one dimension is exact, onMeasure computes the other
 * from it and hands both on to FrameLayout as exact specs. If neither or both are exact, or the
 * ratio is 0, the specs pass through unchanged.
 */
package com.dalvero.custom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalvero.custom.R;

public class RatioLayout extends FrameLayout {

	public float ratio = 0.0f;

	public RatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
		// A missing attribute gives 0, which leaves measuring entirely to FrameLayout.
		this.ratio = array.getFloat(0, 0.0f);
		array.recycle();
	}

	public RatioLayout(Context context) {
		this(context,null);
	}

	public RatioLayout(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	/**
	 * Takes effect at the next measure pass, since this does not request a layout.
	 */
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	// Derives the non-exact dimension from the exact one using width / height = ratio.
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Padding is removed here so that the ratio applies to the content area; it is added back
		// after the other side is computed.
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

		if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && this.ratio != 0.0f) {
			// Adding 0.5 before the cast rounds to the nearest pixel: a content width of 301 with
			// ratio 2 gives 150.5 + 0.5, which truncates to 151, and then the vertical padding is
			// added.
			int h = (int) ( widthSpecSize / this.ratio + 0.5f) + getPaddingTop() + getPaddingBottom();
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);

		}else if( widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && this.ratio != 0.0f){
			int w = (int) ((float)heightSpecSize * this.ratio + 0.5f) + getPaddingLeft() + getPaddingRight();
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
