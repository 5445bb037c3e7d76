/*
 * Collects the log of one charging session, with counts, times, result, charger id and a list of
 * connection entries, and can reset itself for reuse.
 */
package com.dalvero.custom.newversion.domain.data.postData

data class PostChargeDataLogData(
    @JvmField var code16: String?=null,
    @JvmField var finalresult: String?=null,
    @JvmField var uploadcount: String? = null,
    @JvmField var totalcount: String? = null,
    @JvmField var connect: String? = null,
    @JvmField var starttime: String? = null,
    @JvmField var endtime: String? = null,
    @JvmField var connectinfos: MutableList<String> = mutableListOf(),
    @JvmField var chargerid: String? = null
){
    /**
     * Sets every string field to an empty string rather than null, and empties connectinfos in
     * place, so any holder of that same list also sees it cleared.
     */
    fun clear(){
        this.run {
            this.code16 = ""
            this.connect = ""
            this.chargerid = ""
            this.connectinfos.clear()
            this.endtime = ""
            this.starttime = ""
            this.totalcount = ""
            this.uploadcount = ""
            this.finalresult = ""
        }


    }
}
