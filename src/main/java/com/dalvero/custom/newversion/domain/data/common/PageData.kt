/*
 * Generic mutable page holding a non-null list and a hasNext flag.
 */
package com.dalvero.custom.newversion.domain.data.common

data class PageData<T>(
    var hasNext: Boolean,
    var list: List<T>,

    )
