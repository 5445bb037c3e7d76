/*
 * Shows a date wheel limited to the span from two years ago up to today, opening on today, and on
 * confirm reports the chosen date as year, month and day joined with dashes through
 * onReasonListener. The selection listener writes the year, month and day locals captured in
 * onCreate, and the confirm handler reads them. If the user never moves the wheel, today's date is
 * sent.
 */
package com.dalvero.custom.newversion.utils.pop.bottom

import android.content.Context
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopSelectBirthdayBinding
import com.dalvero.custom.newversion.utils.common.MyDateUtils
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingBottomPop
import java.util.Calendar

class SelectBirthdayPop(context: Context) : BaseBindingBottomPop<PopSelectBirthdayBinding>(context) {
    override fun getImplLayoutId(): Int = R.layout.pop_select_birthday

    override fun onCreate() {
        super.onCreate()
        binding?.run {
            val nowCalendar = Calendar.getInstance()
            val nowYear = Calendar.getInstance().get(Calendar.YEAR)
            val nowMonth = Calendar.getInstance().get(Calendar.MONTH) + 1 // 月份从0开始，需要加1
            val nowDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            // Moves this copy back two years to form the lower bound: year Y becomes Y minus 2
            // with the same month and day, and Calendar pins a leap day to the last day of
            // February.
            nowCalendar.add(Calendar.YEAR, -2)

            val minYear = nowCalendar.get(Calendar.YEAR)
            // Calendar months are zero-based, so one is added here as it is for nowMonth.
            val minMonth = nowCalendar.get(Calendar.MONTH) + 1
            val minDay = nowCalendar.get(Calendar.DAY_OF_MONTH)

            var year = nowYear
            var month = nowMonth
            var day = nowDay
            dateWheelLayout.setResetWhenLinkage(false)
            dateWheelLayout.setOnDateSelectedListener { y, m, d ->
                year = y
                month = m
                day = d
            }
            // The third argument is the initial date; it still equals today because no selection
            // has happened yet.
            dateWheelLayout.setRange(
                DateEntity.target(minYear, minMonth, minDay),
                DateEntity.target(nowYear, nowMonth, nowDay),
                DateEntity.target(year, month, day)
            )

            tvSure.setOnClickListener {
                dismiss()
                // Month and day pass through MyDateUtils.formatMonthOrDay before being joined with
                // dashes after the year.
                onReasonListener?.onReasonClick(year.toString() + "-" + MyDateUtils.formatMonthOrDay(month) + "-" + MyDateUtils.formatMonthOrDay(day))
            }

            tvCancel.setOnClickListener { dismiss() }

        }

    }

}
