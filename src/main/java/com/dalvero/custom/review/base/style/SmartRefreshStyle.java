/*
 * Six observable flags for data binding: refresh starts enabled and automatic, load-more and both
 * finish flags start false, and each set() notifies bound views.
 */
package com.dalvero.custom.review.base.style;

import androidx.databinding.ObservableBoolean;

public class SmartRefreshStyle {

    public ObservableBoolean autoRefresh = new ObservableBoolean(true);

    public ObservableBoolean autoLoadMore = new ObservableBoolean(false);

    public ObservableBoolean enableRefresh = new ObservableBoolean(true);

    public ObservableBoolean enableLoadMore = new ObservableBoolean(false);

    public ObservableBoolean finishRefresh = new ObservableBoolean(false);

    public ObservableBoolean finishLoadMore = new ObservableBoolean(false);


}
