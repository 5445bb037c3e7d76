/*
 * Loading indicator built as a LinearLayout rather than a Dialog: it inflates a layout with an
 * animated image and a message text, and keeps a shown flag. Callers use onShow and onDismiss to
 * start and stop the image's frame animation. These flip isDialogShow but never change this view's
 * visibility, so hiding the view is left to the caller.
 */
package net.fennora.sytaren.music.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.fennora.sytaren.music.R;

public class MusicProgressDialog extends LinearLayout {
    public boolean isDialogShow = false;
    public String msg;
    public Context context;
    public ImageView imageview;
    public TextView textView;


    public MusicProgressDialog(Context context) {
        // Passes the MusicProgress style as the defStyleRes argument of the four-argument
        // LinearLayout constructor.
        this(context, R.style.MusicProgress);
    }

    public MusicProgressDialog(Context context, int theme) {
        super(context, null, 0, theme);
        this.context = context;
        init();
    }

    public String getMsg() {
        return msg;
    }

    public void init() {
        View view = View.inflate(context, R.layout.dialog_music_progress, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(view,layoutParams);
        imageview = (ImageView) view.findViewById(R.id.iv_loading);
        textView = (TextView) view.findViewById(R.id.tv_msg);
        // The message view is forced visible. msg is written into this TextView by setMsg, not
        // here.
        textView.setVisibility(View.VISIBLE);
    }

    public boolean isDialogShow() {
        return isDialogShow;
    }

    /**
     * Requires iv_loading's background to be an AnimationDrawable. Any other background makes the
     * cast throw, and a null background throws when stop is called.
     */
    public void onDismiss() {
        AnimationDrawable animationDrawable = (AnimationDrawable) imageview.getBackground();
        animationDrawable.stop();
        isDialogShow = false;
    }

    public void onShow() {
        AnimationDrawable animationDrawable = (AnimationDrawable) imageview.getBackground();
        animationDrawable.start();
        isDialogShow = true;
    }

    public void setMsg(String msg) {
        this.msg = msg;
        textView.setText(msg);
    }

}
