/*
 * Pairs a data object with the row layout that shows it, and fills a holder from that data through
 * onBindView. The layout id comes from a BinderLayout annotation on the concrete class, or from
 * getLayoutId when there is none. equals and hashCode depend only on the class and the data
 * object.
 */
package net.fennora.sytaren.common.recycler;

public abstract class ViewBinder<T> {

	protected T mBinder;
	public int layoutId;

	public ViewBinder(T binder) {
		this.mBinder = binder;
		// getClass gives the runtime subclass, so its annotation is read. Without one, getLayoutId
		// runs inside this constructor, before any subclass field has been set.
		BinderLayout layout = getClass().getAnnotation(BinderLayout.class);
		layoutId = layout == null ? getLayoutId() : layout.value();
	}

	public abstract void onBindView(RecyclerViewHolder viewHolder, T binder);

	@Override
	public boolean equals(Object obj) {
		if(this == obj)
			return true;
		if(obj == null || getClass() != obj.getClass())
			return false;

		ViewBinder<?> that = (ViewBinder<?>) obj;
		// Two binders of the same class with equal data are equal, which ViewRecyclerAdapter
		// relies on in contains, indexOf and remove.
		return mBinder.equals(that.mBinder);
	}

	public T getBinder() {
		return mBinder;
	}

	public int getLayoutId() {
		return layoutId;
	}

	@Override
	public int hashCode() {
		return mBinder.hashCode();
	}

	public void setBinder(T binder) {
		this.mBinder = binder;
	}
}
