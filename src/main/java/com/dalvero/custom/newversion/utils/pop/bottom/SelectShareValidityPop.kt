/*
 * Bottom popup for picking a date from tomorrow up to 2099-01-01. Set strStartDate before the
 * popup is created to choose the starting selection. The wheel listener keeps the three date
 * fields current. On confirm, the date is sent to onReasonListener as a dash-joined year-month-day
 * string.
 */
package com.dalvero.custom.newversion.utils.pop.bottom

import android.content.Context
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopSelectShareValidityBinding
import com.dalvero.custom.newversion.utils.common.MyDateUtils
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingBottomPop

class SelectShareValidityPop(context: Context) : BaseBindingBottomPop<PopSelectShareValidityBinding>(context) {
    private var myYear = 1995
    private var myMonth = 1
    private var myDay = 1
    /**
     * Expected as three dash-separated numbers. Null or empty is replaced with tomorrow's date in
     * onCreate.
     */
    var strStartDate: String? = ""

    override fun onCreate() {
        super.onCreate()
        if (strStartDate.isNullOrEmpty()) {
            strStartDate = MyDateUtils.formatCurrentPlusDay(1)
        }
        val selectedDate = strStartDate?.split("-")
        // A value that does not split into three parts keeps the 1995-1-1 field defaults.
        // Non-numeric parts make toInt throw.
        if (selectedDate != null && selectedDate.size == 3) {
            myYear = selectedDate[0].toInt()
            // The toInt().toString() round trip strips leading zeros, for example "05" becomes 5
            // and then "5".
            myMonth = MyDateUtils.formatMonthOrDayToInt(selectedDate[1].toInt().toString())
            myDay = MyDateUtils.formatMonthOrDayToInt(selectedDate[2].toInt().toString())
        }

        binding?.also {
            val minDate = MyDateUtils.formatCurrentPlusDay(1).split("-")
            val minYear = minDate[0].toInt()
            val minMonth = MyDateUtils.formatMonthOrDayToInt(minDate[1])
            val minDay = MyDateUtils.formatMonthOrDayToInt(minDate[2])
            it.dateWheelLayout.setResetWhenLinkage(false)
            // Until the user scrolls, the fields still hold the initial date parsed above.
            it.dateWheelLayout.setOnDateSelectedListener { year, month, day ->
                myYear = year
                myMonth = month
                myDay = day
            }

            // The minimum is rebuilt from tomorrow each time onCreate runs, so earlier dates
            // cannot be selected.
            it.dateWheelLayout.setRange(
                DateEntity.target(minYear, minMonth, minDay),
                DateEntity.target(2099, 1, 1),
                DateEntity.target(myYear, myMonth, myDay)
            )
            it.tvSure.setOnClickListener {
                dismiss()
                // Month and day go through formatMonthOrDay, while the year is written as is.
                onReasonListener?.onReasonClick("$myYear-${MyDateUtils.formatMonthOrDay(myMonth)}-${MyDateUtils.formatMonthOrDay(myDay)}")
            }
            it.tvCancel.setOnClickListener { dismiss() }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_select_share_validity
    }

}
