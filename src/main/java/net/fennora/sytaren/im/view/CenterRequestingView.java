/*
 * Centered requesting popup whose icon stacks a plain bitmap under a themed copy that is clipped
 * vertically from the bottom, with its text in a theme color. startRequestingAnimation runs a 60
 * ms timer that raises the level field and applies it to the icon, filling the themed layer in
 * steps before restarting empty; stopRequestingAnimation disposes the timer and clears its handle
 * so a later start can create a new one.
 */
package net.fennora.sytaren.im.view;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class CenterRequestingView extends RequestingView {

    public ImageView iconView;
    public TextView textView;

    /**
     * Current clip level in the range 0 to 10000; it is not reset on stop, so the fill resumes
     * where it left off.
     */
    public int level;

    /**
     * Null while no animation runs; a non-null value blocks a second timer.
     */
    public Disposable animationDisposable;

    public CenterRequestingView(BaseActivity activity) {
        super(activity);
        inflate(activity, R.layout.im_popup_view_requesting, this);
        iconView = findViewById(R.id.iv_requesting_icon);
        textView = findViewById(R.id.tv_requesting);

        final Theme theme = ThemeManager.get().getTheme(activity);
        final Resources resources = getResources();
        BitmapDrawable drawable1 = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.im_talking_request_loading_1));
        BitmapDrawable drawable2 = new BitmapDrawable(resources, theme.bitmap(activity, R.drawable.im_talking_request_loading_7));
        // Themed overlay is revealed from the bottom as the drawable level grows
        ClipDrawable drawable3 = new ClipDrawable(drawable2, Gravity.BOTTOM, ClipDrawable.VERTICAL);
        Drawable[] drawables = {drawable1, drawable3};
        LayerDrawable drawable = new LayerDrawable(drawables);

        // At level 0 the clip layer shows nothing, so the icon starts with only the base bitmap.
        level = 0;
        iconView.setImageDrawable(drawable);
        textView.setTextColor(theme.color(R.color.c_navy));
    }

    @Override
    public void startRequestingAnimation() {
        if (animationDisposable == null) {
            // Ticks on the io scheduler but is observed on the main thread, where the drawable is
            // changed.
            animationDisposable = Observable.interval(60L, TimeUnit.MILLISECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Function<Throwable, Long>() {
                        @NonNull
                        @Override
                        public Long apply(Throwable throwable) {
                            return 0L;
                        }
                    })
                    .subscribe(time -> {
                        if (iconView != null) {
                            level = level + 2000;
                            // Steps are 2000, 4000 up to 10000, then 12000 wraps to 0, so one
                            // cycle is six ticks or 360 ms.
                            if (level > 10000) {
                                level = 0;
                            }
                            // LayerDrawable passes the level to each layer; only the clip layer
                            // uses it.
                            iconView.getDrawable().setLevel(level);
                        }
                    });
        }
    }

    @Override
    public void stopRequestingAnimation() {
        if (animationDisposable != null) {
            if (!animationDisposable.isDisposed()) {
                animationDisposable.dispose();
            }
            animationDisposable = null;
        }
    }
}
