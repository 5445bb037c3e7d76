/*
 * Base for provider-driven multi-type lists. Each entity reports its own view type, and subclasses
 * register one provider per type.
 */
package com.dalvero.custom.review.adapter.multi.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.old.BaseProviderMultiAdapter;
import com.chad.library.adapter.old.module.LoadMoreModule;
import com.dalvero.custom.review.adapter.entity.BaseMultiEntity;

import java.util.List;

public abstract class BaseProviderAdapter<T extends BaseMultiEntity> extends BaseProviderMultiAdapter<T> implements LoadMoreModule {

    /**
     * The constructor runs before subclass field initialisers, so addItemTypeProvider must not
     * read subclass fields.
     */
    public BaseProviderAdapter() {
        //添加对应布局
        addItemTypeProvider();
    }

    /*
     * return this node's item type
     * 必须实现
     */
    @Override
    public int getItemType(@NonNull List<? extends BaseMultiEntity> data, int position) {
        return data.get(position).getItemType();
    }

    public abstract void addItemTypeProvider();
}
