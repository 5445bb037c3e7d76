/*
 * Holds a share number and URL, both null until set; equality is by identity, not by value.
 */
package com.dalvero.custom.newversion.domain.data.bike

class ShareCodeData {
    var shareNumber: String? = null
    var shareUrl: String? = null
}
