package com.dalvero.custom.review.style;

import com.dalvero.custom.review.base.style.BaseToolbarFragmentStyle;

/**
 * 白色背景ToolBarStyle；
 */
public abstract class FragmentToolbarWhiteStyle extends BaseToolbarFragmentStyle {
}
