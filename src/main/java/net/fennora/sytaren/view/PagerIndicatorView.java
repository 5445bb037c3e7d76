/*
 * Draws a row of pill-shaped page indicators in which the selected one is wider, and reports taps
 * on an indicator by its index. createIndicators rebuilds the children from count and
 * currentIndex, onPageSelected resizes just the old and new indicators, and onThemeChanged
 * recolors the drawables and then rebuilds. All selected indicators share selectedDrawable and the
 * rest share normalDrawable, so a color change reaches every indicator of a kind together.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;

public class PagerIndicatorView extends LinearLayout implements OnThemeChangedListener {

	/**
	 * Sizes in pixels; -1 means unset, which the constructor replaces with a dp default.
	 */
	public int selectedWidth = -1;

	public int normalWidth = -1;

	public int indicatorHeight = -1;

	public int spacing = -1;

	public ShapeDrawable selectedDrawable = new ShapeDrawable();

	public ShapeDrawable normalDrawable = new ShapeDrawable();

	public OnSelectedIndexChanged listener;

	/**
	 * Index of the highlighted indicator and number of indicators; both stay -1 until
	 * createIndicators is given at least two pages.
	 */
	public int currentIndex = -1;

	public int count = -1;

	public PagerIndicatorView(@NonNull Context context) {
		this(context, null);
	}

	public PagerIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(HORIZONTAL);
		// Fields start at -1, so each takes its default here: 16 dp for the selected width and 8
		// dp for the normal width, height and spacing.
		selectedWidth = selectedWidth < 0 ? dpToPx(16) : selectedWidth;
		normalWidth = normalWidth < 0 ? dpToPx(8) : normalWidth;
		indicatorHeight = indicatorHeight < 0 ? dpToPx(8) : indicatorHeight;
		spacing = spacing < 0 ? dpToPx(8) : spacing;
		// All eight corner radii are half the height, giving round ends; the 8 dp by 8 dp
		// indicator is a circle and the 16 dp one a pill.
		float[] outer = new float[]{indicatorHeight / 2f, indicatorHeight / 2f, indicatorHeight / 2f,
				indicatorHeight / 2f, indicatorHeight / 2f, indicatorHeight / 2f, indicatorHeight / 2f,
				indicatorHeight / 2f};
		selectedDrawable.setShape(new RoundRectShape(outer, null, null));
		normalDrawable.setShape(new RoundRectShape(outer, null, null));
	}

	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	public void createIndicators(int count, int currentIndex) {
		removeAllViews();
		// Existing indicators are always removed first; with no pages, a negative index or a
		// single page, none are drawn and count and currentIndex keep their old values.
		if (count <= 0 || currentIndex < 0 || 1 == count) {
			return;
		}
		this.count = count;
		this.currentIndex = currentIndex;
		for (int index = 0; index < count; index++) {
			addIndicator(currentIndex == index ? selectedDrawable : normalDrawable,
					currentIndex == index ? selectedWidth : normalWidth, indicatorHeight, index);
		}
	}

	private void addIndicator(ShapeDrawable drawable, int width, int height, int index) {
		LayoutParams params = new LayoutParams(width, height);
		// Spacing is added on both sides, so neighbours sit two spacings apart; with 8 dp that is
		// 16 dp between them.
		params.leftMargin = params.rightMargin = spacing;
		View view = new View(getContext());
		view.setBackground(drawable);
		addView(view, params);
		// Gives each indicator a fixed resource id based on its position.
		view.setId(getId(index));
		view.setOnClickListener(v -> {
			if (null != listener) {
				listener.onSelectIndex(index);
			}
		});
	}

	private int getId(int index) {
		// Indexes 0 to 10 get their own id; any other index falls back to the shared
		// home_page_index id.
		int id = R.id.home_page_index;
		switch (index) {
			case 0:
				id = R.id.home_page_index0;
				break;
			case 1:
				id = R.id.home_page_index1;
				break;
			case 2:
				id = R.id.home_page_index2;
				break;
			case 3:
				id = R.id.home_page_index3;
				break;
			case 4:
				id = R.id.home_page_index4;
				break;
			case 5:
				id = R.id.home_page_index5;
				break;
			case 6:
				id = R.id.home_page_index6;
				break;
			case 7:
				id = R.id.home_page_index7;
				break;
			case 8:
				id = R.id.home_page_index8;
				break;
			case 9:
				id = R.id.home_page_index9;
				break;
			case 10:
				id = R.id.home_page_index10;
				break;
		}
		return id;
	}

	public void onDataSetChanged(int count) {
		// Nothing is rebuilt when the child count already matches; otherwise the indicators are
		// rebuilt around the current selection.
		if (count == getChildCount()) {
			return;
		}
		createIndicators(count, currentIndex);
	}

	public void onPageSelected(int position) {
		// Only the previous and new indicators change, one shrinking to normal width and the other
		// widening, instead of rebuilding the row; a position with no child still becomes
		// currentIndex.
		if (currentIndex >= 0) {
			View old = getChildAt(currentIndex);
			if (null != old) {
				LayoutParams oldParams = (LayoutParams) old.getLayoutParams();
				oldParams.width = normalWidth;
				oldParams.height = indicatorHeight;
				old.setLayoutParams(oldParams);
				old.setBackground(normalDrawable);
			}
		}
		View view = getChildAt(position);
		if (null != view) {
			LayoutParams params = (LayoutParams) view.getLayoutParams();
			params.width = selectedWidth;
			params.height = indicatorHeight;
			view.setLayoutParams(params);
			view.setBackground(selectedDrawable);
		}
		currentIndex = position;
	}

	@Override
	public void onThemeChanged(@NonNull Theme theme) {
		onThemeChanged(theme, false);
	}

	public void onThemeChanged(Theme theme, boolean defaultThemeChanged) {
		// With defaultThemeChanged the colors come straight from app resources; otherwise
		// theme.color resolves the same color ids through the given theme.
		if (defaultThemeChanged) {
			selectedDrawable.getPaint().setColor(getResources().getColor(R.color.c_page_l));
			normalDrawable.getPaint().setColor(getResources().getColor(R.color.c_page_r));
		} else {
			selectedDrawable.getPaint().setColor(theme.color(R.color.c_page_l));
			normalDrawable.getPaint().setColor(theme.color(R.color.c_page_r));
		}
		// Rebuilding redraws the row in the new colors; before createIndicators has set count,
		// count is -1 and this only clears the row.
		createIndicators(count, currentIndex);
	}

	public void setOnSelectedIndexChanged(OnSelectedIndexChanged listener) {
		this.listener = listener;
	}

	public interface OnSelectedIndexChanged {
		void onSelectIndex(int index);
	}
}
