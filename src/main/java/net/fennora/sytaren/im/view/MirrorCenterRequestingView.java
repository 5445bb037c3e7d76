/*
 * Shows a requesting indicator whose icon fills from the bottom in steps. A static base image sits
 * under a themed image wrapped in a vertical clip, and a timer raises the clip level every 60 ms
 * on the main thread. Calling start while a subscription is held does nothing. Calling stop
 * releases it, so a later start can begin again.
 */
package net.fennora.sytaren.im.view;

import android.content.Context;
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
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class MirrorCenterRequestingView extends RequestingView {
    public ImageView iconView;
    public TextView textView;

    public int animationLevel;
    public Disposable animationDisposable;

    public MirrorCenterRequestingView(Context context) {
        super(context);

        inflate(context, R.layout.mirror_im_popup_view_requesting, this);
        iconView = findViewById(R.id.iv_requesting_icon);
        textView = findViewById(R.id.tv_requesting);

        Theme theme = ThemeManager.get().getTheme(context);
        Resources resources = getResources();
        BitmapDrawable normalDrawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources,
                R.drawable.im_talking_request_loading_1));
        BitmapDrawable frontDrawable = new BitmapDrawable(resources, theme.bitmap(context, R.drawable.im_talking_request_loading_7));
        // Clipping from the bottom means level 0 hides the front image and level 10000 shows all
        // of it.
        ClipDrawable clipDrawable = new ClipDrawable(frontDrawable, Gravity.BOTTOM, ClipDrawable.VERTICAL);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{normalDrawable, clipDrawable});

        // The level starts at 0, so the first tick draws 2000, one fifth of the front image.
        animationLevel = 0;
        iconView.setImageDrawable(layerDrawable);
        textView.setTextColor(theme.color(R.color.c_navy));
    }

    @Override
    public void startRequestingAnimation() {
        if (animationDisposable == null) {
            // Ticks are produced on an io thread but handled on the main thread, because they
            // change a view.
            animationDisposable = Observable.interval(60, TimeUnit.MILLISECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Function<Throwable, Long>() {
                        @NonNull
                        @Override
                        public Long apply(Throwable throwable) {
                            // An error becomes a single 0 tick, after which the stream ends and
                            // the fill stops advancing.
                            return 0L;
                        }
                    })
                    .subscribe(
                            l -> {
                                if (iconView != null) {
                                    animationLevel += 2000;
                                    // Levels run 2000, 4000, 6000, 8000, 10000, then 12000 resets
                                    // to 0. One fill cycle therefore takes six ticks, or 360 ms.
                                    if (animationLevel > 10000) {
                                        animationLevel = 0;
                                    }
                                    // The level is set on the layer drawable, which passes it to
                                    // both layers. Only the clip layer changes visibly.
                                    iconView.getDrawable().setLevel(animationLevel);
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

            // Clearing the field lets the next start call subscribe again. The level is not reset,
            // so the fill resumes where it stopped.
            animationDisposable = null;
        }
    }
}
