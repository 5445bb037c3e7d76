/*
 * One FAQ entry; id defaults to zero, other fields, timestamps kept as strings, to null.
 */
package com.dalvero.custom.newversion.domain.data.common

data class ServiceProblemData(
    var faqid: Int = 0,
    var faqname: String? = null,
    var faqurl: String? = null,
    var faqcontent: String? = null,
    var createtime: String? = null,
    var updatetime: String? = null
)
