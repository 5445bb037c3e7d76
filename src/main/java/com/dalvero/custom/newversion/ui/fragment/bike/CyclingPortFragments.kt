package com.dalvero.custom.newversion.ui.fragment.bike

// 横屏骑行统计页的日/周/月图表与竖屏相同
typealias CyclingDayPortFragment = CyclingDayFragment
typealias CyclingWeekPortFragment = CyclingWeekFragment
typealias CyclingMonthPortFragment = CyclingMonthFragment
