/*
 * Shareable article record; every field is nullable and defaults to null.
 */
package com.dalvero.custom.newversion.domain.data.common

data class ShareArticleData(
    var mediaid: String? = null,
    var createtime: String? = null,
    @JvmField var title: String? = null,
    @JvmField var digest: String? = null,
    @JvmField var url: String? = null,
    @JvmField var thumburl: String? = null,
    var status: String? = null
)
