/*
 * Edit field that shows a delete icon on the right only while focused and non-empty, clears its
 * text when that icon is tapped, and draws its own underline whose color follows focus. Text and
 * focus changes both go through setDeleteIconVisible, which swaps the right compound drawable,
 * picks the line color and invalidates so onDraw repaints the line.
 */
package com.dalvero.custom.utils.widget.superedittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.dalvero.custom.R;

import java.lang.reflect.Field;

public class SuperClearEditText extends AppCompatEditText {

	/**
	 * Bounds are set once in init because setCompoundDrawables uses the drawable's existing
	 * bounds.
	 */
	public Drawable ic_delete;
	/**
	 * 下划线距控件底部的距离
	 */
	public int linePosition;
	public int lineColor_click;
	public int lineColor_unclick;
	/**
	 * Current underline color, written by setDeleteIconVisible and read by onDraw.
	 */
	public int color;
	public Paint mPaint;


	public SuperClearEditText(Context context) {
		super(context);
		init(context, null);
	}

	public SuperClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SuperClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SuperEditText);
		int resId = typedArray.getResourceId(5, R.mipmap.super_clear_edit_text_mipmap);
		ic_delete = getResources().getDrawable(resId);
		int left = typedArray.getInteger(3, 0);
		int top = typedArray.getInteger(4, 0);
		int right = typedArray.getInteger(2, 60);
		int bottom = typedArray.getInteger(1, 60);
		// Values are plain integers used as pixels; the defaults give a 60 by 60 icon at 0,0.
		ic_delete.setBounds(left, top, right, bottom);
		int cursorId = typedArray.getResourceId(0, R.drawable.super_clear_edit_text_drawable);


		try {

			// 通过反射设置光标样式
			Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
			// The field is private in TextView; any failure is only printed and the cursor stays
			// unchanged.
			field.setAccessible(true);
			field.set(this, cursorId);


		} catch (Exception e) {
			e.printStackTrace();
		}


		mPaint = new Paint();
		mPaint.setStrokeWidth(6);

		int lineColor_click_default = ContextCompat.getColor(context, R.color.colorgreen);
		int lineColor_unclick_default = ContextCompat.getColor(context, R.color.colorgray2);


		lineColor_click = typedArray.getColor(12, lineColor_click_default);

		lineColor_unclick = typedArray.getColor(13, lineColor_unclick_default);


		this.color = lineColor_unclick;

		mPaint.setColor(lineColor_unclick);

		// Pixels above the bottom edge where the underline is drawn, default 1.
		linePosition = typedArray.getInteger(14, 1);

		// Removes the default background, leaving the line from onDraw as the visible underline.
		setBackground(null);

	}

	@Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// The icon needs both focus and at least one character.
		setDeleteIconVisible(hasFocus() && text.length() > 0, hasFocus());
	}


	@Override
	public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setDeleteIconVisible(focused && length() > 0, focused);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The hit test runs only while the icon is shown and checks only x. For example, width
			// 400, paddingRight 20 and icon width 60 accept x from 320 to 380.
			if (ic_delete != null && getCompoundDrawables()[2] == ic_delete && (event.getX() <= (getWidth() - getPaddingRight())) && (event.getX() >= (getWidth() - getPaddingRight() - ic_delete.getBounds().width()))) {
				// Clearing fires onTextChanged with empty text, which hides the icon again.
				setText("");
			}
		}
		// The event still reaches the superclass, so the tap also places the cursor as usual.
		return super.onTouchEvent(event);
	}

	public final void setDeleteIconVisible(boolean visible, boolean hasFocus) {
		Drawable rightDrawable = visible ? ic_delete : null;
		// All four compound drawables are replaced, so any left, top or bottom drawable is
		// cleared.
		setCompoundDrawables(null, null, rightDrawable, null);

		color = hasFocus ? lineColor_click : lineColor_unclick;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setColor(color);
		int startX = getScrollX();
		int stopX = startX + getMeasuredWidth();
		// With height 100 and linePosition 1, the line is drawn at y 99.
		canvas.drawLine(0, getMeasuredHeight() - linePosition, stopX, getMeasuredHeight() - linePosition, mPaint);
	}
}
