/*
 * Base for multi-type list entities, where each subclass reports the view type of its row.
 */
package com.dalvero.custom.review.adapter.entity;

import java.io.Serializable;

public abstract class BaseMultiEntity implements Serializable {

    public abstract int getItemType();
}
