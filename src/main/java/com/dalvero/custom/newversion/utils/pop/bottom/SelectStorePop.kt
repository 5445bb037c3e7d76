/*
 * Bottom popup showing a single-choice list of stores. Callers set storeList and index before it
 * shows. beforeShow resets an out-of-range index and hands the list and highlight to the adapter.
 * Row taps move the highlight, and confirm reports the chosen zero-based position through
 * onOtherListener.
 */
package com.dalvero.custom.newversion.utils.pop.bottom

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopSelectStoreBinding
import com.dalvero.custom.newversion.adapter.store.SelectStoreAdapter
import com.dalvero.custom.newversion.domain.data.store.StoreItemData
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingBottomPop

class SelectStorePop(context: Context) : BaseBindingBottomPop<PopSelectStoreBinding>(context) {
    /**
     * Lazy, so onCreate and beforeShow share this one adapter instance.
     */
    private val mAdapter by lazy { SelectStoreAdapter() }

    var storeList: List<StoreItemData>? = null
    /**
     * Zero-based position of the chosen store. It is kept equal to the adapter's selectIndex after
     * each tap.
     */
    var index = 0

    override fun onCreate() {
        super.onCreate()
        binding?.also {
            it.tvCancel.setOnClickListener { dismiss() }
            it.tvSure.setOnClickListener {
                // Reports the position before closing. Tapping confirm without touching a row
                // reports the initial index.
                onOtherListener?.onOtherClick(index)
                dismiss()
            }

            it.rvStore.let { rv ->
                rv.layoutManager = LinearLayoutManager(context)
                rv.adapter = mAdapter
                mAdapter.setOnItemClickListener { _, _, position ->
                    if (mAdapter.selectIndex != position) {
                        val old = mAdapter.selectIndex
                        mAdapter.selectIndex = position
                        mAdapter.notifyItemChanged(old)
                        mAdapter.notifyItemChanged(position)
                        index = position
                    }
                }
            }

        }
    }

    override fun beforeShow() {
        super.beforeShow()
        storeList?.also {
            // Any index outside the list is reset to 0, for example 5 with three stores becomes 0.
            // A null list leaves the index unchecked.
            if (index < 0) {
                index = 0
            } else if (index >= it.size) {
                index = 0
            }
        }

        mAdapter.selectIndex = index
        mAdapter.submitList(storeList)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_select_store
    }

}
