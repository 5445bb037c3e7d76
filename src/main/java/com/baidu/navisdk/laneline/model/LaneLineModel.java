/*
 * Store type built on BaseStore that declares a single visibility setter.
 */
package com.baidu.navisdk.laneline.model;

import com.baidu.navisdk.pageframe.store.data.BaseStore;

public final class LaneLineModel extends BaseStore {
    public final void setVisible(boolean visible) {
        throw null;
    }
}
