/*
 * Download callback reporting progress as a percent, plus success and failure.
 */
package com.dalvero.custom.newversion.interfaces.common

interface DownloadListener {

    fun progress(percent: Int)

    fun success()

    fun fail()

}
