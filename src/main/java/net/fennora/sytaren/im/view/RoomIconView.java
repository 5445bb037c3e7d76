/*
 * Draws a square room icon from the avatars of its users. setIconResources copies the list and
 * drops the self user in a two-person room. It loads every avatar with Glide on the io scheduler
 * and gathers the results on the main thread. The drawables list is swapped and the view redrawn
 * only on completion. onDraw places one icon at full size, three icons as one centred on top and
 * two below, and any other count in a two-column grid. Detaching disposes an unfinished load, and
 * reattaching restarts it from pendingUsers.
 */
package net.fennora.sytaren.im.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.RxJavaNonNull;

public class RoomIconView extends View {

    public Drawable defaultIcon;
    public ArrayList<Drawable> drawables = new ArrayList<>();
    public int spacing;
    public int rectSize;
    public int offset;
    public int backgroundColor;
    private Disposable loadDisposable;
    private List<IUser> pendingUsers;

    public RoomIconView(@NonNull Context context) {
        this(context, null);
    }

    public RoomIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources res = getResources();
        spacing = (int)res.getDimension(R.dimen.x6);
        defaultIcon = res.getDrawable(R.drawable.general_icon_im_user_rect);
        backgroundColor = Color.parseColor("#FF242432");
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoomIconView);
        rectSize = (int)typedArray.getDimension(R.styleable.RoomIconView_rectSize, 50);
        typedArray.recycle();
        // Half of the square minus the gap between cells. With rectSize 100 and spacing 10, offset
        // is 45: two 45 px cells plus the 10 px gap fill 100.
        offset = (rectSize - spacing) / 2;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        // A single icon fills the whole square and no background is painted.
        if(drawables.size() == 1) {
            Drawable drawable = drawables.get(0);
            drawable.setBounds(0,0,rectSize, rectSize);
            drawable.draw(canvas);
            return;
        }
        // draw background
        canvas.drawColor(backgroundColor);
        int length = drawables.size();
        // With rectSize 100, spacing 10 and offset 45, the top icon spans x 27–73 and y 0–45. The
        // bottom icons sit at 0–45 and 55–100 on x, with y 55–100.
        if (length == 3) {
            for (int i = 0; i < length; i++) {
                Drawable drawable = drawables.get(i);
                if (i == 0) {
                    int start = rectSize / 4 + spacing / 4;
                    int end = rectSize / 4  * 3 - spacing / 4 ;
                    drawable.setBounds(start, 0, end, offset);
                } else if (i == 1) {
                    drawable.setBounds(0, offset + spacing, offset, offset * 2 + spacing);
                } else if (i == 2) {
                    int start = offset + spacing;
                    drawable.setBounds(start, start, start + offset, offset * 2 + spacing);
                }
                drawable.draw(canvas);
            }
        } else {
            // Each even index starts a new row whose top is (row − 1) × (offset + spacing). With
            // offset 45 and spacing 10, index 2 starts at top 55 and index 1 at left 55. Two icons
            // fill only the top row, and an empty list draws just the background.
            int row = 0;
            int start = 0;
            int end = 0;
            int initTop = 0;
            int initBottom = 0;
            for (int i = 0; i < length; i++) {
                Drawable drawable = drawables.get(i);
                if (i % 2 == 0) {
                    if (++row == 1) {
                        initTop = 0;
                    } else {
                        initTop = (row - 1) * offset + (row - 1) * spacing;
                    }
                    end = offset;
                    initBottom = offset + initTop;
                    start = 0;
                }
                drawable.setBounds(start, initTop, end, initBottom);
                drawable.draw(canvas);
                start = start + offset + spacing;
                end = offset + start;
            }
        }
    }

    /**
     * Only stores the colour; it shows on the next draw.
     */
    public void setmBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // pendingUsers is cleared by onComplete and onError. It survives only when detach disposed
        // a load before it finished, and that load is then rerun here.
        if (pendingUsers != null && loadDisposable != null && loadDisposable.isDisposed()) {
            setIconResources(pendingUsers);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }

    public void setIconResources(@Nullable List<IUser> users) {
        L.d("RoomIconView", "RoonIconView Users:" + users);
        // Cancels any earlier load so its results cannot replace the icons for this newer list.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        pendingUsers = null;
        // A null or empty list shows the default icon at once, without a load.
        if (users == null || users.isEmpty()) {
            drawables.clear();
            drawables.add(defaultIcon);
            postInvalidate();
            return;
        }
        pendingUsers = users;
        List<IUser> _users = new ArrayList<>(users);
        // In a two-person room the self user is removed, so one icon remains and is drawn full
        // size.
        if (_users.size() == 2) {
            for (int i = 0; i < _users.size(); i++) {
                if (_users.get(i).isSelf()) {
                    _users.remove(i);
                    break;
                }
            }
        }
        final ArrayList<Drawable> icons = new ArrayList<>(_users.size());
        // loadAvatar blocks, so it runs on the io scheduler; results arrive on the main thread in
        // user order.
        Observable.fromIterable(_users)
                .map(this::loadAvatar)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RxJavaNonNull<Drawable>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        loadDisposable = d;
                    }

                    @Override
                    public void onNext(@Nullable RxJavaNonNull<Drawable> drawableResult) {
                        Drawable drawable = drawableResult.get();
                        // An empty avatar or a failed load yields an empty wrapper and becomes the
                        // default icon, so the icon count matches the user count.
                        icons.add(drawable == null ? defaultIcon : drawable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After an error the previously shown drawables stay unchanged.
                        pendingUsers = null;
                    }

                    @Override
                    public void onComplete() {
                        pendingUsers = null;
                        // The list is replaced only here, so onDraw never sees a partly loaded
                        // set.
                        drawables.clear();
                        drawables.addAll(icons);
                        postInvalidate();
                    }
                });
    }

    /**
     * Blocks the calling thread until Glide delivers the drawable, so it must run off the main
     * thread as the io scheduler ensures. An empty avatar or any exception gives an empty wrapper.
     */
    public final RxJavaNonNull<Drawable> loadAvatar(IUser user) {
        String avatar = user.getAvatar();
        if(TextUtils.isEmpty(avatar)) {
            return new RxJavaNonNull<>();
        }
        try {
            RequestOptions requestOptions = new RequestOptions();
            RequestOptions options = requestOptions
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

            FutureTarget<Drawable> futureTarget = Glide.with(getContext()).load(avatar).apply(options).submit();
            Drawable drawable = futureTarget.get();
            return new RxJavaNonNull<>(drawable);
        } catch (Exception e) {
            L.e("RoomIconView", e.toString());
        }
        return new RxJavaNonNull<>();
    }
}
