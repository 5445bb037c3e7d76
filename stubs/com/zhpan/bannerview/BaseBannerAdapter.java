// Stands in for BannerViewPager (com.zhpan.bannerview), written from the app's callers: the pages of a
// banner; a subclass names the page layout and binds each item to its page.
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    protected final List<T> mList = new ArrayList<>();
    private BannerViewPager.OnPageClickListener pageClickListener;

    protected abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    public abstract int getLayoutId(int viewType);

    /** Wraps the page view inflated from getLayoutId(viewType). */
    public BaseViewHolder<T> createViewHolder(@NonNull ViewGroup parent, View itemView, int viewType) {
        return new BaseViewHolder<>(itemView);
    }

    public T getData(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        // ViewPager2 needs every page to fill it.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return createViewHolder(parent, itemView, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        bindData(holder, mList.get(position), position, mList.size());
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getBindingAdapterPosition();
            if (pageClickListener != null && at != RecyclerView.NO_POSITION) {
                pageClickListener.onPageClick(v, at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    void setData(List<? extends T> data) {
        mList.clear();
        if (data != null) {
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    List<T> getList() {
        return mList;
    }

    void setPageClickListener(BannerViewPager.OnPageClickListener listener) {
        this.pageClickListener = listener;
    }
}
