/*
 * Pairs a value with its row layout and its bind step for the search adapter. The layout id comes
 * from a BinderLayout annotation on the concrete class, or else from getLayoutId, which a subclass
 * can override. Equality and hashing use only the concrete class and the wrapped value.
 */
package net.fennora.sytaren.navi.layer.adapter;

import androidx.annotation.Nullable;

import net.fennora.sytaren.common.recycler.BinderLayout;

public abstract class MirrorSearchBinder<T> {
    protected T mBinder;
    public int layoutId;

    public MirrorSearchBinder(T binder){
        this.mBinder = binder;
        BinderLayout binderLayout = getClass().getAnnotation(BinderLayout.class);
        // Without the annotation, an overriding getLayoutId runs here while the subclass's own
        // fields are not yet initialised.
        layoutId = binderLayout == null ? getLayoutId() : binderLayout.value();
    }

    public T getBinder() {
        return mBinder;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public abstract void onBindView(MirrorSearchHolder viewHolder, T binder);

    public void setBinder(T binder) {
        this.mBinder = binder;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Binders are equal when they have the same concrete class and equal wrapped values; the
        // adapter's contains and removeView rely on this.
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MirrorSearchBinder<?> that = (MirrorSearchBinder<?>) obj;
        return mBinder.equals(that.mBinder);
    }

    @Override
    public int hashCode() {
        return mBinder.hashCode();
    }
}
