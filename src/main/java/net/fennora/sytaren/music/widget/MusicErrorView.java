/*
 * Inflates an error page made of an image and a description into a RelativeLayout, and lets
 * callers switch between a no-network and a no-result state. Every constructor runs initView,
 * which adds the child view, looks up both views and then shows the default no-result tip, so both
 * fields are set before any caller can use them.
 */
package net.fennora.sytaren.music.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.fennora.sytaren.music.R;

public class MusicErrorView extends RelativeLayout {

    public ImageView iv_error_page;
    public TextView tv_error_desc;

    public enum ErrorType {
        NO_NET,
        NO_RESULT;
    }

    public MusicErrorView(Context context) {
        super(context);
        initView(context);
    }

    public MusicErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MusicErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context){
        // With a null root the inflated view loses its own root layout params, so addView gives it
        // this RelativeLayout's default params instead.
        View view = LayoutInflater.from(context).inflate(R.layout.view_music_error, null);
        addView(view);
        iv_error_page = view.findViewById(R.id.iv_error_page);
        tv_error_desc = view.findViewById(R.id.tv_error_desc);

        showErrorDefault();

    }

    public final void showErrorDefault(){
        showErrorStatus(ErrorType.NO_RESULT, "没有搜索结果");
    }

    /**
     * Both types set the same drawable and show the given tip. A null errorType matches neither
     * branch and leaves the views as they were.
     */
    public void showErrorStatus(ErrorType errorType, String tip){
        if (errorType == ErrorType.NO_NET){
            iv_error_page.setImageResource(R.drawable.request_content_failed);
            tv_error_desc.setText(tip);
        } else if (errorType == ErrorType.NO_RESULT){
            iv_error_page.setImageResource(R.drawable.request_content_failed);
            tv_error_desc.setText(tip);
        }
    }

}
