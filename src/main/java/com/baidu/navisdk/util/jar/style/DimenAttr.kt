/*
 * Turns one layout attribute name and its raw string value into a size record. createDimenAttr
 * filters out values it will not handle, reads a resource id from "@<number>" values and builds
 * the object. The mAttrValue setter then splits a literal such as "12dip" into a number (mSize)
 * and a unit code (mValueType). When Resources are passed, the resource entry name and type are
 * looked up as well.
 */
package com.baidu.navisdk.util.jar.style

import android.content.res.Resources

class DimenAttr() {
    companion object {
        const val DIMEN_HEIGHT = "layout_height"
        const val DIMEN_MARGIN_BOTTOM = "layout_marginBottom"
        const val DIMEN_MARGIN_TOP = "layout_marginTop"
        const val DIMEN_MARGIN_VERTICAL = "layout_marginVertical"
        const val DIMEN_MARGIN_HORIZON = "layout_marginHorizon"
        const val DIMEN_MARGIN_LEFT = "layout_marginLeft"
        const val DIMEN_MARGIN_RIGHT = "layout_marginRight"
        const val DIMEN_MARGIN_START = "layout_marginStart"
        const val DIMEN_MARGIN_END = "layout_marginEnd"
        const val DIMEN_GONE_MARGIN_RIGHT = "layout_goneMarginRight"
        const val DIMEN_GONE_MARGIN_LEFT = "layout_goneMarginLeft"
        const val DIMEN_GONE_MARGIN_START = "layout_goneMarginStart"
        const val DIMEN_GONE_MARGIN_END = "layout_goneMarginEnd"
        const val DIMEN_GONE_MARGIN_TOP = "layout_goneMarginTop"
        const val DIMEN_GONE_MARGIN_BOTTOM = "layout_goneMarginBottom"
        const val DIMEN_TEXT_SIZE = "textSize"
        const val DIMEN_PADDING_TOP = "paddingTop"
        const val DIMEN_PADDING_BOTTOM = "paddingBottom"
        const val DIMEN_PADDING_LEFT = "paddingLeft"
        const val DIMEN_PADDING_RIGHT = "paddingRight"
        const val DIMEN_PADDING_START = "paddingStart"
        const val DIMEN_PADDING_END = "paddingEnd"
        const val DIMEN_PADDING_HORIZON = "paddingHorizon"
        const val DIMEN_PADDING_VERTICAL = "paddingVertical"

        const val DIMEN_WIDTH = "layout_width"
        const val DIMEN_MIN_WIDTH = "minWidth"
        const val DIMEN_MIN_HEIGHT = "minHeight"

        // 尺寸类型
        const val DIMEN_TYPE_PX = "px"
        const val DIMEN_TYPE_DP = "dip"
        const val DIMEN_TYPE_SP = "sp"

        /**
         * The mAttrValue setter tries these suffixes in this order. No string can end with two of
         * them, so at most one sets the size.
         */
        private val typeArr = arrayOf(DIMEN_TYPE_DP, DIMEN_TYPE_PX, DIMEN_TYPE_SP)

        fun createDimenAttr(
            attrName: String, attrValue: String?, res: Resources? = null
        ): DimenAttr? {

            // Null, empty, anything starting with "0" (so "0dip" and "0.5dip" too), and exactly
            // "-1" or "-2" all return null without building a record.
            if (attrValue != null && attrValue.isNotEmpty() && !attrValue.startsWith("0") && attrValue != "-1" && attrValue != "-2") {
                var resId = 0
                // For "@2131165500" the remainder parses to the id. A non-numeric remainder makes
                // toInt throw NumberFormatException out of this method.
                if (attrValue.startsWith("@")) {
                    // "@" 开头为资源 id
                    resId = attrValue.substring(1).toInt()
                }
                val attr = DimenAttr(resId, attrName, attrValue)

                // Entry name and type are looked up only for a positive id with Resources given;
                // otherwise both stay null.
                if (resId > 0 && res != null) {
                    val entryName = res.getResourceEntryName(resId)
                    val typeName = res.getResourceTypeName(resId)
                    attr.mEntryName = entryName
                    attr.mEntryType = typeName
                }
                return attr

            }
            return null
        }
    }

    var mAttrName: String? = null
        set(value) {
            field = value
        }

    /**
     * Each assignment re-parses the value: "12.5dip" gives mSize 12.5 and mValueType 1, "16sp"
     * gives 16 and 2, "8px" gives 8 and 0. A value with no unit suffix, such as an "@" value,
     * leaves both fields untouched.
     */
    var mAttrValue: String? = null
        set(value) {
            value?.let {
                for (entry in typeArr) {
                    setDimenType(value, entry)
                }
            }
            field = value
        }

    var mId = 0
    var mValueType = 0
    var mSize = 0f

    var mEntryName: String? = null
    var mEntryType: String? = null


    constructor(id: Int, name: String?, value: String?) : this() {
        mId = id
        mAttrName = name
        mAttrValue = value
    }


    private fun setDimenType(value: String?, dimenTypeDp: String) {
        value?.let {
            if (it.endsWith(dimenTypeDp)) {
                val index = it.indexOf(dimenTypeDp)
                // indexOf finds the first occurrence. Index 0 (a bare "sp") is skipped because no
                // number precedes it.
                if (index > 0) {
                    try {
                        val temp = it.substring(0, index)
                        // A non-float prefix such as "abcdip" throws here and is swallowed,
                        // leaving mSize and mValueType unchanged.
                        mSize = temp.toFloat()
                        mValueType = typeConvert(dimenTypeDp)
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    private fun typeConvert(type: String): Int {
        return when (type) {
            DIMEN_TYPE_DP -> 1
            DIMEN_TYPE_SP -> 2
            else -> 0
        }
    }


    override fun toString(): String {
        return "DimenAttr(mAttrName=$mAttrName, mAttrValue=$mAttrValue, mId=$mId, mValueType=$mValueType, mSize=$mSize, mEntryName=$mEntryName, mEntryType=$mEntryType)"
    }



}
