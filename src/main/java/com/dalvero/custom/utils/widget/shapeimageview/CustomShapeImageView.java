/*
 * Reads the view's styled attributes into drawing fields inherited from BaseImageView: shape,
 * border color and width, one shared corner radius, four per-corner radii and whether only the
 * border is rounded. Each corner left unset falls back to the shared radius. The one-argument
 * constructor skips this step, so there the fields keep whatever BaseImageView gives them.
 */
package com.dalvero.custom.utils.widget.shapeimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dalvero.custom.R;

/**
 * <h4>图片控件</h4>
 * <p>自定义形状Image,可设置形状、边框颜色、边框宽度、统一圆角及各角圆角大小、是否只边框圆角
 */
public class CustomShapeImageView extends BaseImageView {
	
	public CustomShapeImageView(Context context) {
		super(context);
	}
	
	public CustomShapeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		sharedConstructor(context, attrs);
	}
	
	public CustomShapeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		sharedConstructor(context, attrs);
	}
	
	public final void sharedConstructor(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomShapeImageView);
		// Indices are positions within R.styleable.CustomShapeImageView; defaults are shape 1, no
		// border color and zero border width.
		mShape = typedArray.getInt(8, 1);
		borderColor = typedArray.getColor(0, 0);
		borderWidth = typedArray.getDimensionPixelSize(1, 0);
		
		roundRadius = typedArray.getDimensionPixelSize(7, 0);
		// 未单独设置的角使用统一圆角大小
		leftTopRadius = typedArray.getDimensionPixelSize(3, -1);
		// -1 marks an absent attribute; with roundRadius 12 and no left-top value, leftTopRadius
		// becomes 12.
		leftTopRadius = leftTopRadius == -1 ? roundRadius : leftTopRadius;
		rightTopRadius = typedArray.getDimensionPixelSize(6, -1);
		rightTopRadius = rightTopRadius == -1 ? roundRadius : rightTopRadius;
		rightBottomRadius = typedArray.getDimensionPixelSize(5, -1);
		rightBottomRadius = rightBottomRadius == -1 ? roundRadius : rightBottomRadius;
		leftBottomRadius = typedArray.getDimensionPixelSize(2, -1);
		leftBottomRadius = leftBottomRadius == -1 ? roundRadius : leftBottomRadius;
		onlyDrawBorder = typedArray.getBoolean(4, true);
		
		// Recycle only after the last read, since the array cannot be used afterwards.
		typedArray.recycle();
		
	}
	
}
