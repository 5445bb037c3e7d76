/*
 * Holds app-wide status as LiveData, each with a starting value: zero unread messages, not logged
 * in, main page closed, empty bike code, network not overdue, and no trip rank.
 */
package com.dalvero.custom.newversion.ui.commomViewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class StatusViewModel : ViewModel() {

    //后端通知未读数据数量
    val bikeMessageCount: MutableLiveData<Int> = MutableLiveData(0)

    //用于判断是否登录成功
    val isLoggedIn: MutableLiveData<Boolean> = MutableLiveData(false)

    //用于判断是否进入页面
    val isMainPageOpen: MutableLiveData<Boolean> = MutableLiveData(false)

    //车辆编码
    val bikeCode16: MutableLiveData<String> = MutableLiveData("")

    // 车辆网络是否过期
    val isBikeNetOverdue: MutableLiveData<Boolean> = MutableLiveData(false)

    // 行程排名显示
    val tripRankShow: MutableLiveData<Any?> = MutableLiveData(null)

}
