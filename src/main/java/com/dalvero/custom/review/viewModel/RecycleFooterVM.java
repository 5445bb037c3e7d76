/*
 * Holds two bindable flags for a list footer, starting in the loading state with no end reached.
 */
package com.dalvero.custom.review.viewModel;

import androidx.databinding.ObservableBoolean;

public class RecycleFooterVM {
    public final ObservableBoolean loadingMore = new ObservableBoolean(true);
    public final ObservableBoolean noMore = new ObservableBoolean(false);
}
