package com.wang.mvvmcore.adapter.multi.adapter;

import com.chad.library.adapter.old.BaseBinderAdapter;
import com.chad.library.adapter.old.BaseQuickAdapter;
import com.chad.library.adapter.old.module.BaseLoadMoreModule;
import com.chad.library.adapter.old.module.LoadMoreModule;

/**
 * A binder-based list adapter with load-more support. Each addLoadMoreModule call builds a new
 * BaseLoadMoreModule bound to the given adapter.
 */
public class BaseMultiBinderAdapter extends BaseBinderAdapter implements LoadMoreModule {

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?,?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
