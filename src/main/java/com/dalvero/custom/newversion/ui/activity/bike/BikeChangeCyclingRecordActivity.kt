/*
 * Shows a bike's riding records for a time range the user picks, grouped under per-day header
 * rows. The range lives twice: myStartDate/myEndDate hold the picker's Date values for ordering
 * and span checks, while startTime/endTime hold the text-view strings sent to the server. Those
 * strings are copied from the text views only at start-up and when Query is tapped, so a picker
 * change takes effect only after that copy. queryRecord checks the bike code, both times and a
 * 30-day limit, then calls UserBikeModel and turns the flat result into a header-plus-item list
 * for the adapter. queryValidity runs once at start and may set the global VIP URL and show an
 * expiry popup.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeChangeCyclingRecordBinding
import com.dalvero.custom.newversion.adapter.bike.BikeChangeCyclingRecordParentAdapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeChangeCyclingChildData
import com.dalvero.custom.newversion.domain.data.bike.BikeValidityData
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.newversion.utils.common.MyTimeUtils

import java.io.Serializable
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class BikeChangeCyclingRecordActivity :
    BaseBindingActivity<ActivityBikeChangeCyclingRecordBinding>() {
    /**
     * Formatted range bounds sent with the query; an empty value means the bound is not chosen and
     * makes queryRecord stop with a toast.
     */
    var startTime: String = ""
    var endTime: String = ""
    /**
     * Picker selections, compared against each new pick and used for the span check; Reset sets
     * both to null.
     */
    var myEndDate: Date? = null
    var myStartDate: Date? = null

    /**
     * Built on first use in initView, where it also gets its empty layout and click handling.
     */
    val adapter by lazy {
        BikeChangeCyclingRecordParentAdapter()
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding?.run {
            StatusBarUtils.defaultStatus(this@BikeChangeCyclingRecordActivity, toolbar.root)
            fixNavUI(recycler)
            toolbar.tvTitle.text = "骑行记录"
            toolbar.ivBack.setOnClickListener { finish() }
            adapter.run {
                // With the empty view enabled, submitting an empty list shows order_empty_layout
                // instead of a blank list.
                isEmptyViewEnable = true
                setEmptyViewLayout(
                    this@BikeChangeCyclingRecordActivity,
                    R.layout.order_empty_layout
                )
                recycler.adapter = this
                setOnItemClickListener { _, _, position ->
                    val bikeChangeCyclingChildData =
                        adapter.items[position] as BikeChangeCyclingChildData
                    // Only rows whose isSection flag is true open the track screen; the other rows
                    // ignore clicks.
                    if (!bikeChangeCyclingChildData.isSection) {
                        return@setOnItemClickListener
                    }

                    val intent = Intent(
                        this@BikeChangeCyclingRecordActivity,
                        BikeChangeCyclingTrackActivity::class.java
                    )
                    // The clicked row travels to BikeChangeCyclingTrackActivity under the key
                    // "bean".
                    intent.putExtra("bean", adapter.items[position] as Serializable)
                    ActivityUtils.startActivity(intent)
                }
            }
            // The initial bounds come from MyTimeUtils and are written in the same pattern the
            // picker uses, so the strings copied just below match what a later query reads back.
            myEndDate = MyTimeUtils.getCurrentEndDate()
            myStartDate = MyTimeUtils.getBeforeStartDate(-2)
            tvStartTime.text =
                TimeUtils.date2String(myStartDate, "yyyy-MM-dd HH:mm:ss")
            tvEndTime.text =
                TimeUtils.date2String(myEndDate, "yyyy-MM-dd HH:mm:ss")
            startTime = tvStartTime.text.toString()
            endTime = tvEndTime.text.toString()
            tvStartTime.setOnClickListener { showTimePicker(0) }
            tvEndTime.setOnClickListener { showTimePicker(1) }

            // Reset clears both the dates and the strings, so the next Query stops at the "choose
            // start time" toast until a new start is picked.
            tvReset.setOnClickListener {
                myStartDate = null
                myEndDate = null
                startTime = ""
                endTime = ""
                tvStartTime.text = ""
                tvEndTime.text = ""
            }

            tvQuery.setOnClickListener {
                startTime = tvStartTime.text.toString()
                endTime = tvEndTime.text.toString()
                queryRecord()
            }

            // Loads records for the initial range right away; the validity check runs
            // independently of it.
            queryRecord()

            queryValidity()
        }
    }

    fun showTimePicker(type: Int) {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // Only year, month (0 is January) and day are set, so the earliest selectable moment is 1
        // January 2024 at the current time of day; endDate stays at now.
        startDate[2024, 0] = 1 // 起始时间

        // The picker opens on the stored bound for the chosen field, or on the current time when
        // that bound is null.
        if (type == 0) {
            //开始时间
            if (myStartDate != null) {
                selectedDate.time = myStartDate
            }
        }

        if (type == 1) {
            //结束时间
            if (myEndDate != null) {
                selectedDate.time = myEndDate
            }
        }

        TimePickerBuilder(
            this
        ) { date: Date?, _: View? ->
            when (type) {
                0 -> {
                    // A start later than the stored end is rejected and nothing changes; an equal
                    // time passes, since only a strict comparison triggers the toast.
                    if (myEndDate != null && myEndDate!! < date) {
                        ToastUtils.showShort("开始时间不能大于结束时间")
                    } else {
                        myStartDate = date
                        binding!!.tvStartTime.text =
                            TimeUtils.date2String(
                                date,
                                "yyyy-MM-dd HH:mm:ss"
                            )
                    }
                }

                1 -> {
                    // Mirror of the start check: an end earlier than the stored start is rejected,
                    // an equal one accepted.
                    if (myStartDate != null && myStartDate!! > date) {
                        ToastUtils.showShort("结束时间不能小于开始时间")
                    } else {
                        myEndDate = date
                        binding!!.tvEndTime.text =
                            TimeUtils.date2String(
                                date,
                                "yyyy-MM-dd HH:mm:ss"
                            )
                    }
                }
            }
        }.setType(booleanArrayOf(true, true, true, true, true, true)) // 默认全部显示
            .setCancelText("取消")
            .setSubmitText("确定")
            .setTitleText("选择时间")
            .setTitleBgColor(ColorUtils.getColor(R.color.picker_bg))
            .setBgColor(ColorUtils.getColor(R.color.picker_bg))
            .setOutSideCancelable(false)
            .setDate(selectedDate)
            .isCyclic(false)
            .setRangDate(startDate, endDate)
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isDialog(false)
            .build().show()
    }


    fun queryRecord() {
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            ToastUtils.showShort("车辆不存在")
            return
        } else {
            if (startTime.isEmpty()) {
                ToastUtils.showShort("请选择开始时间")
                return
            }
            if (endTime.isEmpty()) {
                ToastUtils.showShort("请选择结束时间")
                return
            }
            // TimeUtils.getTimeSpan subtracts the second date from the first, so this is end minus
            // start in seconds. For example, 31 days gives 2,678,400 s, above the 2,592,000 s of
            // 30 days, and is refused; exactly 30 days passes.
            val differenceInSeconds = TimeUtils.getTimeSpan(
                myEndDate, myStartDate, TimeConstants.SEC
            )
            val thirtyDaysInSeconds = TimeUnit.DAYS.toSeconds(30)
            if (differenceInSeconds > thirtyDaysInSeconds) {
                ToastUtils.showShort("日期间隔不能大于30天")
                return
            }
            // closeLoading is called from onFinish of the same observer, which balances this call.
            showLoading()
            UserBikeModel.getInstance().queryChangeBikeRecordTrackExt(
                BikeDatastore.bikeCode16,
                startTime,
                endTime, object : BaseObserver<Any>() {
                    override fun onSuccess(httpResult: HttpResult<Any>?) {
                        httpResult?.run {
                            // When data is null the run block returns early, so the adapter keeps
                            // its previous list.
                            val arrayListBikeData: Collection<BikeChangeCyclingChildData> =
                                this.data as List<BikeChangeCyclingChildData>? ?: return
                            // The grouped list alternates header rows (built with only a date
                            // label) and records. A label is the day part of createtime plus the
                            // Chinese weekday, e.g. "2024-05-03 08:12:00" becomes "2024-05-03 "
                            // followed by that day's weekday name. A null createtime yields the
                            // text "null" for the day part.
                            val list = ArrayList<BikeChangeCyclingChildData>()
                            arrayListBikeData.forEach { item ->
                                var sectionHeader: BikeChangeCyclingChildData
                                // The first record always gets its own header.
                                if (list.isEmpty()) {
                                    sectionHeader = BikeChangeCyclingChildData(
                                        date = item.createtime?.split(" ")?.get(0)
                                            .toString() + " " + TimeUtils.getChineseWeek(item.createtime),
                                    )
                                    list.add(sectionHeader)

                                    list.add(item)
                                } else {
                                    try {
                                        // The last element whose isSection is false serves as the
                                        // current header; its label is tested for the record's
                                        // day. A new header is added only when the day differs, so
                                        // same-day records are grouped only while they arrive next
                                        // to each other in server order.
                                        sectionHeader = list.last { temp ->
                                            !temp.isSection
                                        }

                                        if (sectionHeader.date?.contains(
                                                item.createtime?.split(" ")?.get(0).toString()
                                            ) == false
                                        ) {
                                            sectionHeader = BikeChangeCyclingChildData(
                                                date = item.createtime?.split(" ")?.get(0)
                                                    .toString() + " " + TimeUtils.getChineseWeek(
                                                    item.createtime
                                                ),
                                            )
                                            list.add(sectionHeader)
                                        }
                                        list.add(item)
                                    } catch (ne: NoSuchElementException) {
                                        ne.printStackTrace()
                                        sectionHeader = BikeChangeCyclingChildData(
                                            date = item.createtime?.split(" ")?.get(0)
                                                .toString() + " " + TimeUtils.getChineseWeek(item.createtime),
                                        )
                                        list.add(sectionHeader)
                                        list.add(item)
                                    }
                                }
                            }

                            // Replaces the whole adapter content with the newly grouped list.
                            adapter.submitList(list)
                        }
                    }

                    override fun onFinish() {
                        closeLoading()
                    }
                })
        }

    }

    private fun queryValidity() {
        UserBikeModel.getInstance().queryValidity(BikeDatastore.bikeCode16, object : BaseObserver<Any>() {
            override fun onSuccess(httpResult: HttpResult<Any>?) {
                httpResult?.run {
                    // Only an ok response with non-null data is used; otherwise nothing changes.
                    if (this.ok) {
                        val data = this.data as BikeValidityData? ?: return
                        data.run {
                            if (data.show == true) {
                                // Writes into a shared global constant, so any screen that reads
                                // URL_VIP afterwards sees this value; a null url is stored as the
                                // text "null".
                                UrlConstant.URL_VIP = data.url.toString()
                                if (data.expired == true) {
                                    // The popup needs both an expired flag and a non-empty expiry
                                    // date; an expired response without a date shows nothing.
                                    if (!data.expiredate.isNullOrEmpty()) {
                                        PopCenterUtils.showBikeInternetPop(
                                            this@BikeChangeCyclingRecordActivity,
                                            data.expiredate
                                        )
                                    }
                                }
                            }
                        }
                    }

                }
            }


        })
    }

    override fun getLayoutRes(): Int = R.layout.activity_bike_change_cycling_record
}
