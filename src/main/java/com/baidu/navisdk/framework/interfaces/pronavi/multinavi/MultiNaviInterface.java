/*
 * Adds a multi-navigation flag and a count query, taking an isAll flag, to MultiNaviBase.
 */
package com.baidu.navisdk.framework.interfaces.pronavi.multinavi;

public interface MultiNaviInterface extends MultiNaviBase {
    public boolean isMultiNavi();

    public int getCount(boolean isAll);
}
