/*
 * Lists the bikes in bikeListData and reports the tapped row's position as text through
 * onReasonListener, then closes. Callers must set bikeListData, and optionally selectBikeCode16,
 * before onCreate, since both are read only there. selectIndex records the highlighted row so that
 * a tap can clear the old highlight before marking the new one.
 */
package com.dalvero.custom.newversion.utils.pop.bottom

import android.content.Context
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopChangeBikeBinding
import com.dalvero.custom.newversion.adapter.bike.ChangeBikePopAdapter
import com.dalvero.custom.newversion.domain.data.bike.BikeBindingBean
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingBottomPop

class ChangeBikePop(context: Context) : BaseBindingBottomPop<PopChangeBikeBinding>(context) {
    private val adapter by lazy {  ChangeBikePopAdapter() }

    var bikeListData: List<BikeBindingBean> = arrayListOf()
    /**
     * An empty string means no bike is preselected, so the matching loop below is skipped.
     */
    var selectBikeCode16: String = ""
    var selectIndex = -1
    override fun getImplLayoutId(): Int = R.layout.pop_change_bike

    override fun onCreate() {
        super.onCreate()
        binding?.run {
            ivClose.setOnClickListener { dismiss() }
            recycler.adapter = adapter
            adapter.submitList(bikeListData)
            if (selectBikeCode16.isNotEmpty()) {//============如果已有选中车辆,则需要把当前列表中对应的车辆改为已选中状态
                bikeListData.forEachIndexed { index, _ ->
                    if (adapter.items[index].code16 == selectBikeCode16) {
                        adapter.items[index].isSelect = true
                        selectIndex = index
                        adapter.notifyItemChanged(index)
                    }
                }
            }
            // Unmarks the previous row first, then marks the tapped one, and refreshes each with
            // notifyItemChanged. The value sent is the index, such as "2" for the third bike, not
            // its code, so the receiver must look it up in the same list.
            adapter.setOnItemClickListener { _, _, position ->
                if (selectIndex != -1) {
                    adapter.items[selectIndex].isSelect = false
                    adapter.notifyItemChanged(selectIndex)
                }
                adapter.items[position].isSelect = true
                adapter.notifyItemChanged(position)
                onReasonListener?.onReasonClick(position.toString())
                dismiss()
            }
        }
    }
}
