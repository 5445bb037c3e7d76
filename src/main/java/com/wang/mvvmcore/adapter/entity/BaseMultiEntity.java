/*
 * A serializable base for list items. getItemType() supplies the view type that multi-type
 * adapters switch on.
 */
package com.wang.mvvmcore.adapter.entity;

import java.io.Serializable;

/**
 * 必须继承的多表单适配器实体
 */
public abstract class BaseMultiEntity implements Serializable {

    public abstract int getItemType();
}
