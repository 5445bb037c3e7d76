package com.wang.mvvmcore.adapter.multi.adapter;

import com.chad.library.adapter.base.BaseBinderAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

public class BaseMultiBinderAdapter extends BaseBinderAdapter implements LoadMoreModule {

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?,?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
