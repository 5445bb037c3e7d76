/*
 * Carries one log record as nullable string fields, a connectinfos list and an integer type, with
 * every property exposed as a plain Java field through @JvmField.
 */
package com.dalvero.custom.newversion.domain.data.postData

data class PostSOEDataLogData
(
        @JvmField var code16 : String? = null,
        @JvmField var finalresult : String? = null,
        @JvmField var uploadcount : String? = null,
        @JvmField var totalcount : String? = null,
        @JvmField var connect : String? = null,
        @JvmField var starttime : String? = null,
        @JvmField var endtime : String? = null,
        @JvmField var connectinfos : MutableList<String> = mutableListOf(),
        @JvmField var type : Int = 0
)
{
    // Resets every string field to an empty string rather than back to null, and empties
    // connectinfos in place; type keeps its value.
    fun clear()
    {
        code16 = ""
        connect = ""
        connectinfos.clear()
        endtime = ""
        starttime = ""
        totalcount = ""
        uploadcount = ""
        finalresult = ""
    }
}
