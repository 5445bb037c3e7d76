/*
 * Shows progress by revealing a clipped image. The ClipDrawable level is progress times 100, so
 * 0–100 maps onto the drawable's 0–10000 level range. setProgress stores a target and starts a new
 * thread. That thread steps one unit at a time toward the target, sleeping 10 ms between steps.
 * Each step is sent to ProgressHandler, which applies the level on the handler's thread through a
 * weak reference to the bar. setResource swaps the image but keeps the current level.
 */
package com.dalvero.custom.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.dalvero.custom.R;

import java.lang.ref.WeakReference;

public class MyProgressBar extends FrameLayout {
    private AppCompatImageView imageView;
    private ClipDrawable clipDrawable;
    private int progress = 0;
    private ProgressHandler progressHandler;
    /**
     * One runnable, reused by every thread that setProgress starts.
     */
    private Runnable updateRunnable = ()-> animateProgress();

    public MyProgressBar(@NonNull Context context) {
        this(context, null);
    }

    public MyProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Runs on the thread started by setProgress, so it posts levels through the handler instead of
     * setting the drawable itself. Integer division reads level 4500 as 45. With a target of 48 it
     * sends 46, 47 and 48, taking about 30 ms.
     */
    private void animateProgress(){
        int current = clipDrawable.getLevel() / 100;
        if(current == progress){
            return;
        }
        if(current < progress){
            while (current < progress){
                // The next value is sent before current is incremented, so the last message
                // carries exactly the target.
                progressHandler.sendEmptyMessage(current + 1);
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                current++;
            }
        } else {
            while (current > progress){
                progressHandler.sendEmptyMessage(current - 1);
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                current--;
            }
        }
    }

    public void initViews(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_progress_bar, null);
        imageView = view.findViewById(R.id.my_image);
        addView(view);
        // The cast requires the image in layout_progress_bar to be a ClipDrawable.
        clipDrawable = (ClipDrawable) imageView.getDrawable();
        // The no-argument Handler constructor binds it to the looper of the thread constructing
        // this view.
        progressHandler = new ProgressHandler( this);
    }

    public void setProgress(@IntRange(from = 0, to = 100)int progress){
        this.progress = progress;
        new Thread(updateRunnable).start();
    }

    @SuppressLint("ResourceType")
    public void setResource(@DrawableRes int resource){
        // Non-positive ids are ignored. The old level is read before the swap and reapplied to the
        // new drawable, so a bar at level 6000 still shows 60 after the change.
        if(resource > 0){
            int level = clipDrawable.getLevel();
            imageView.setImageResource(resource);
            clipDrawable = (ClipDrawable) imageView.getDrawable();
            clipDrawable.setLevel(level);
        }
    }

    static class ProgressHandler extends Handler{
        WeakReference<MyProgressBar> barRef;

        ProgressHandler(MyProgressBar bar){
            barRef = new WeakReference<>(bar);
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            // The message's what field is a progress value; for example, 46 becomes level 4600.
            barRef.get().clipDrawable.setLevel(msg.what * 100);
        }
    }
}
