/*
 * Carries an examination report for one bike, with eight optional abnormal values that stay null
 * unless set.
 */
package com.dalvero.custom.newversion.domain.data.postData

import com.dalvero.custom.newversion.dataStore.BikeDatastore

/**
 * The code16 default is read from BikeDatastore each time an instance is built without that
 * argument.
 */
data class ExaminingReportData(
    var code16: String? = BikeDatastore.bikeCode16,
    var abnormal1: String? = null,
    var abnormal2: String? = null,
    var abnormal3: String? = null,
    var abnormal4: String? = null,
    var abnormal5: String? = null,
    var abnormal6: String? = null,
    var abnormal7: String? = null,
    var abnormal8: String? = null,
)
