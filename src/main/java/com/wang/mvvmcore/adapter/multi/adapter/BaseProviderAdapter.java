/*
 * A multi-type provider adapter whose item type is read from each BaseMultiEntity.
 */
package com.wang.mvvmcore.adapter.multi.adapter;

import com.chad.library.adapter.old.BaseProviderMultiAdapter;
import com.chad.library.adapter.old.module.LoadMoreModule;
import com.wang.mvvmcore.adapter.entity.BaseMultiEntity;

import java.util.List;

public abstract class BaseProviderAdapter<T extends BaseMultiEntity>
        extends BaseProviderMultiAdapter<T>
        implements LoadMoreModule {

    public BaseProviderAdapter() {
        // Runs inside the base constructor, before subclass field initializers, so subclass fields
        // are still unset here.
        registerProviders();
    }

    /**
     * 在构造方法中执行注册
     */
    protected abstract void registerProviders();

    @Override
    protected int getItemType(List data, int position) {
        // Each item is cast to BaseMultiEntity, and its own getItemType() picks the provider.
        return ((BaseMultiEntity) data.get(position)).getItemType();
    }
}
