package com.dalvero.custom.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 协议/报告说明等文字的文本控件，布局与弹窗按 TextView 使用。
 * 设置了点击回调后，文字中每段《…》成为可点击的链接，回调收到它在文字中的序号（从 0 开始）。
 */
public class AutoLinkStyleTextView extends AppCompatTextView {

    private ClickCallBack clickCallBack;

    public AutoLinkStyleTextView(Context context) {
        super(context);
    }

    public AutoLinkStyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinkStyleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
        applyLinks(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (clickCallBack != null && text != null && !(text instanceof Spanned)) {
            super.setText(linkify(text), BufferType.SPANNABLE);
            return;
        }
        super.setText(text, type);
    }

    private void applyLinks(CharSequence text) {
        if (text == null || text.length() == 0) {
            return;
        }
        super.setText(linkify(text.toString()), BufferType.SPANNABLE);
    }

    private CharSequence linkify(CharSequence text) {
        SpannableString spannable = new SpannableString(text.toString());
        String str = text.toString();
        int index = 0;
        int start = str.indexOf('《');
        while (start >= 0) {
            int end = str.indexOf('》', start);
            if (end < 0) {
                break;
            }
            final int position = index++;
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (clickCallBack != null) {
                        clickCallBack.onClick(position);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(getLinkTextColors().getDefaultColor());
                    ds.setUnderlineText(false);
                }
            }, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = str.indexOf('《', end);
        }
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(android.graphics.Color.TRANSPARENT);
        return spannable;
    }

    /**
     * 点击第 position 个《…》链接
     */
    public interface ClickCallBack {
        void onClick(int position);
    }
}
