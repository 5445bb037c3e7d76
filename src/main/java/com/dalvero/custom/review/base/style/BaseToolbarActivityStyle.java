package com.dalvero.custom.review.base.style;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;

import com.dalvero.custom.R;

/**
 * 页面标题栏的样式和点击：布局绑定这些字段，子类（ActivityToolbarWhiteStyle 等）设置颜色与图标。
 * 返回键回退页面，关闭键结束页面；右侧按钮和图标的点击交给页面设置的监听。
 */
public abstract class BaseToolbarActivityStyle {

    protected AppCompatActivity activity;

    public final ObservableField<String> title = new ObservableField<>("");
    public final ObservableBoolean titleShow = new ObservableBoolean(true);
    public final ObservableInt titleColor = new ObservableInt();
    public final ObservableFloat titleBgAlpha = new ObservableFloat(1f);

    public final ObservableInt toolbarColor = new ObservableInt();
    public final ObservableFloat toolbarAlpha = new ObservableFloat(1f);

    public final ObservableBoolean backNavigationShow = new ObservableBoolean(true);
    public final ObservableInt backNavigationResId = new ObservableInt();
    public final ObservableBoolean closeNavigationShow = new ObservableBoolean(false);
    public final ObservableInt closeNavigationResId = new ObservableInt();

    public final ObservableBoolean rightBtnShow = new ObservableBoolean(false);
    public final ObservableBoolean rightBtnEnabled = new ObservableBoolean(true);
    public final ObservableField<String> rightBtnText = new ObservableField<>("");
    // 右侧文字按钮默认与标题同色：布局总会把它当颜色资源取出，为 0 时取色失败。
    public final ObservableInt rightBtnTextColor = new ObservableInt(R.color.color_666666);
    public final ObservableInt rightBtnTextBgDrawableRes = new ObservableInt();
    public final ObservableFloat rightBgAlpha = new ObservableFloat(1f);

    public final ObservableBoolean rightImageShow = new ObservableBoolean(false);
    public final ObservableInt rightImageResId = new ObservableInt();

    private View.OnClickListener rightBtnClickListener;
    private View.OnClickListener rightImageViewClickListener;

    public BaseToolbarActivityStyle(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * 返回
     */
    public void onBack(View view) {
        activity.onBackPressed();
    }

    /**
     * 关闭页面
     */
    public void onClose(View view) {
        activity.finish();
    }

    /**
     * 右侧文字按钮
     */
    public void onRightBtnClick(View view) {
        if (rightBtnClickListener != null) {
            rightBtnClickListener.onClick(view);
        }
    }

    public void setRightBtnClickListener(View.OnClickListener listener) {
        this.rightBtnClickListener = listener;
    }

    /**
     * 右侧图标
     */
    public void onRightImageViewClick(View view) {
        if (rightImageViewClickListener != null) {
            rightImageViewClickListener.onClick(view);
        }
    }

    public void setRightImageViewClickListener(View.OnClickListener listener) {
        this.rightImageViewClickListener = listener;
    }
}
