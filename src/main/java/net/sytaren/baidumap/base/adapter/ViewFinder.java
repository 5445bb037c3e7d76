/*
 * ViewHolder that finds a row's child views by id, caches them, and offers setters that change
 * those children. Every accessor goes through getView, which fills a SparseArray cache from the
 * row view on first use. Each setter does nothing when the row has no view with that id, and
 * returns this so calls on one row can be chained. recycle empties and then drops the cache.
 */
package net.sytaren.baidumap.base.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import net.sytaren.baidumap.view.OnSingleClickListener;

/**
 * @define 通过(@< T extends view > T getView(int viewId);) 来获取View,
 * 来摘取最初取View的方法，来提高ViewHolder的扩展性
 */
public class ViewFinder extends RecyclerView.ViewHolder implements IViewFinder {

    /**
     * Maps each view id to the child found under mConvertView; filled lazily by getView.
     */
    private SparseArray<View> mViews = new SparseArray<>();
    @NonNull
    private final View mConvertView;

    public ViewFinder(@NonNull View itemView) {
        super(itemView);
        this.mConvertView = itemView;
    }

    public static IViewFinder create(View itemView) {
        return new ViewFinder(itemView);
    }

    @Override
    public View getConvertView() {
        return mConvertView;
    }

    @Override
    public <T extends View> T getView(int viewId) {
        // Reads the cache first and falls back to findViewById on a miss. A missing id is stored
        // as null, which reads back as null, so that lookup repeats on every call. The cast is
        // unchecked, so a wrong target type fails with ClassCastException where the caller assigns
        // the result, as in the ImageView setters below.
        View view = mViews.get(viewId);

        if (view == null) {
            view = mConvertView.findViewById(viewId);

            mViews.put(viewId, view);
        }

        return (T) view;
    }

    @Override
    public CharSequence getText(@IdRes int viewId) {
        // Unlike the setters, this throws when the id resolves to nothing or to a view that is not
        // a TextView.
        return ((TextView) getView(viewId)).getText();
    }

    @Override
    public int getVisibility(@IdRes int viewId) {
        return getView(viewId).getVisibility();
    }

    @Override
    public IViewFinder setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        // The call is skipped when the view already has this visibility.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }

        return this;
    }

    @Override
    public IViewFinder setEnabled(@IdRes int viewId, boolean enabled) {
        View view = getView(viewId);
        if (view != null) {
            view.setEnabled(enabled);
        }

        return this;
    }

    @Override
    public IViewFinder setCheckBox(@IdRes int viewId, boolean checked) {
        View view = getView(viewId);
        // Views that are not a CheckBox are left unchanged.
        if (view != null && view instanceof CheckBox) {
            ((CheckBox) view).setChecked(checked);
        }

        return this;
    }

    @Override
    public IViewFinder setText(@IdRes int viewId, @StringRes int resId) {
        // Resolves the string through the row's Context and then uses the CharSequence overload.
        return setText(viewId, mConvertView.getContext().getString(resId));
    }

    @Override
    public IViewFinder setText(@IdRes int viewId, CharSequence text) {
        // The cast throws ClassCastException if the id names a view that is not a TextView.
        TextView tv = (TextView) getView(viewId);
        // A null text is ignored, so the view keeps whatever text it showed before.
        if (tv != null && text != null) {
            tv.setText(text);
        }

        return this;
    }

    @Override
    public IViewFinder setTextColor(int viewId, @ColorInt int color) {
        TextView tv = (TextView) getView(viewId);
        if (tv != null) {
            tv.setTextColor(color);
        }

        return this;
    }

    @Override
    public IViewFinder setTextColorRes(int viewId, @ColorRes int color) {
        TextView tv = (TextView) getView(viewId);
        if (tv != null) {
            // color is a resource id; it is resolved to a color value through the row's Resources
            // before it is applied.
            tv.setTextColor(mConvertView.getResources().getColor(color));
        }

        return this;
    }

    @Override
    public IViewFinder setHint(@IdRes int viewId, @StringRes int resId) {
        return setHint(viewId, mConvertView.getContext().getString(resId));
    }

    @Override
    public IViewFinder setHint(@IdRes int viewId, CharSequence hint) {
        View view = getView(viewId);
        // Views that are not a TextView are skipped; a null hint is passed on to the TextView.
        if (view instanceof TextView) {
            ((TextView) view).setHint(hint);
        }

        return this;
    }

    @Override
    public IViewFinder setOnClickListener(int viewId, final View.OnClickListener listener) {
        View view = getView(viewId);
        if (view != null) {
            // The listener is wrapped in an OnSingleClickListener whose onSingleClick forwards to
            // it. A null listener still installs a wrapper, which then does nothing on click.
            view.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }

        return this;
    }

    @Override
    public IViewFinder setOnClickListener(int viewId, final Object tag, final View.OnClickListener onClickLse) {
        View view = getView(viewId);
        if (view != null) {
            // The tag is stored on the view before the listener is set, so the handler can read it
            // back with v.getTag().
            view.setTag(tag);
            view.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (onClickLse != null) {
                        onClickLse.onClick(v);
                    }
                }
            });
        }

        return this;
    }

    @Override
    public IViewFinder setOnLongClickListener(int viewId, View.OnLongClickListener onLongClick) {
        View view = getView(viewId);
        if (view != null) {
            // Unlike the click setters, the long-click listener is installed as given, without a
            // wrapper.
            view.setOnLongClickListener(onLongClick);
        }

        return this;
    }

    @Override
    public IViewFinder setOnLongClickListener(int viewId, Object tag, View.OnLongClickListener onLongClick) {
        View view = getView(viewId);
        if (view != null) {
            view.setTag(tag);
            view.setOnLongClickListener(onLongClick);
        }

        return this;
    }

    @Override
    public IViewFinder setOnTouchListener(int viewId, View.OnTouchListener onTouchLse) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnTouchListener(onTouchLse);
        }

        return this;
    }

    @Override
    public IViewFinder addTextChangedListener(int viewId, TextWatcher addTextChangedLse) {
        View view = getView(viewId);
        // Only TextView and its subclasses, such as EditText, receive the watcher. It stays
        // attached until removeTextChangedListener is called with the same instance.
        if (view instanceof TextView) {
            ((TextView) view).addTextChangedListener(addTextChangedLse);
        }

        return this;
    }

    @Override
    public IViewFinder removeTextChangedListener(int viewId, TextWatcher removeTextChangedLse) {
        View view = getView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).removeTextChangedListener(removeTextChangedLse);
        }

        return this;
    }

    @Override
    public IViewFinder setBackgroundResource(@IdRes int viewId, @DrawableRes int resId) {
        View view = getView(viewId);
        if (view != null) {
            view.setBackgroundResource(resId);
        }

        return this;
    }

    @Override
    public IViewFinder setBackgroundColor(int viewId, int colorRes) {
        View view = getView(viewId);
        if (view != null) {
            // colorRes is a resource id, not a packed color; it is resolved to a color value here.
            view.setBackgroundColor(mConvertView.getResources().getColor(colorRes));
        }

        return this;
    }

    @Override
    public IViewFinder setBackground(int viewId, Drawable drawable) {
        View view = getView(viewId);
        if (view != null) {
            view.setBackground(drawable);
        }

        return this;
    }


    @Override
    public IViewFinder setImageResource(@IdRes int viewId, @DrawableRes int resId) {
        // Assigning to ImageView casts the cached view, so an id naming another view type throws
        // ClassCastException.
        ImageView view = getView(viewId);
        if (view != null) {
            view.setImageResource(resId);
        }

        return this;
    }

    @Override
    public IViewFinder setImageResource(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        if (view != null) {
            view.setImageDrawable(drawable);
        }

        return this;
    }

    @Override
    public IViewFinder setImageResource(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        if (view != null) {
            view.setImageBitmap(bitmap);
        }

        return this;
    }

    @Override
    public IViewFinder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        if (view != null) {
            view.setImageDrawable(drawable);
        }

        return this;
    }

    @Override
    public IViewFinder setImageURI(int viewId, Uri imageURI) {
        View view = getView(viewId);
        // This setter checks the type first, so a view that is not an ImageView is skipped instead
        // of cast.
        if (view != null && view instanceof ImageView) {
            ((ImageView) view).setImageURI(imageURI);
        }

        return this;
    }

    @Override
    public IViewFinder setColorFilter(int viewId, int colorRes) {
        View view = getView(viewId);
        // The color resource is resolved to a color value and then applied as the image's color
        // filter.
        if (view != null && view instanceof ImageView) {
            ((ImageView) view).setColorFilter(mConvertView.getResources().getColor(colorRes));
        }
        return this;
    }


    @Override
    public IViewFinder inflate(int viewId) {
        View view = getView(viewId);
        // 当view是VIewStub时，通过inflate()来显示具体布局
        if (view != null && view instanceof ViewStub) {
            // If inflate throws, for example when the stub was already inflated and removed from
            // its parent, the stub is made VISIBLE instead. The cache still holds the stub itself,
            // not the inflated layout.
            try {
                ((ViewStub) view).inflate();
            } catch (Exception e) {
                view.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    @Override
    public IViewFinder recycle() {
        // The cache is cleared and then set to null. getView reads mViews, so the holder should
        // not look up views after this call.
        mViews.clear();
        mViews = null;

        return this;
    }
}
