/*
 * Hook receiving possibly null path data at navigation start and returning a boolean.
 */
package net.fennora.sytaren.navi.presenter.inter.callback;

import androidx.annotation.Nullable;

import net.fennora.sytaren.navi.presenter.NavigationPathData;

public interface NavigationStartCallBack {

    boolean onNavigationStart(@Nullable NavigationPathData pathData);

}
