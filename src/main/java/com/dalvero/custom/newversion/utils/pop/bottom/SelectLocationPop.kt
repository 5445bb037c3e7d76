/*
 * Bottom popup for picking a province, city and county from linked wheels that are filled from a
 * bundled JSON asset. onCreate parses the asset into a province list and seeds the selection with
 * the first province and its first district. The wheel's linkage listener then keeps the three
 * name fields in step as the user scrolls. On confirm, only province and city are joined and sent
 * to onReasonListener.
 */
package com.dalvero.custom.newversion.utils.pop.bottom

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopSelectLocationBinding
import com.dalvero.custom.newversion.domain.data.addressData.LoadAddressProvider
import com.dalvero.custom.newversion.domain.data.addressData.LoadCityData
import com.dalvero.custom.newversion.domain.data.addressData.LoadCountyData
import com.dalvero.custom.newversion.domain.data.addressData.LoadProvincesData
import com.dalvero.custom.newversion.utils.common.MyFileUtils
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingBottomPop

class SelectLocationPop(context: Context) :
    BaseBindingBottomPop<PopSelectLocationBinding>(context) {
    private var province = ""
    private var city = ""
    private var county = ""

    override fun onCreate() {
        super.onCreate()
        binding?.also {
            val districtJson =
                MyFileUtils.loadJsonFromAsset(BaseApplication.instance, "BRCity.json")
            // If the asset yields nothing, no wheel data is set and province stays empty, so
            // confirm shows a toast and the popup stays open.
            if (districtJson.isNotEmpty()) {
                val result = GsonUtils.fromJson<ArrayList<LoadProvincesData>>(districtJson,
                    object : TypeToken<ArrayList<LoadProvincesData?>?>() {}.type)

                //设置默认值
                province = result[0].name
                // Needs a non-empty province list whose first entry has at least one district, or
                // indexing throws.
                city = result[0].districts[0].name
                county = ""

                it.linkageWheelLayout.setData(LoadAddressProvider(result, false))
                it.linkageWheelLayout.setOnLinkageSelectedListener { first, second, third ->
                    if (first is LoadProvincesData) {
                        province = first.name
                    }
                    // A null level means that level has nothing selected, so the name is cleared
                    // rather than keeping the previous one.
                    if (second == null) {
                        city = ""
                    } else if (second is LoadCityData) {
                        city = second.name
                    }
                    if (third == null) {
                        county = ""
                    } else if (third is LoadCountyData) {
                        county = third.name
                    }
                }
                // County is passed as empty, so the third wheel keeps its own starting item.
                it.linkageWheelLayout.setDefaultValue(province, city, "")
            }

            it.tvSure.setOnClickListener {
                if (province.isEmpty()) {
                    ToastUtils.showShort("请选择所在城市")
                    return@setOnClickListener
                }
                dismiss()
                // The two names are joined with no separator, for example "X" and "Y" give "XY".
                onReasonListener?.onReasonClick(province + city)
            }
            it.tvCancel.setOnClickListener { dismiss() }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_select_location
    }

}
