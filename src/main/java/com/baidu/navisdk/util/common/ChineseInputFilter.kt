/*
 * Builds an InputFilter that keeps only characters in the range U+4E00 to U+9FA5 that are not in a
 * fixed set of listed characters. Each character to drop is first overwritten with a marker "a",
 * and then every "a" is removed.
 */
package com.baidu.navisdk.util.common

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils

import java.util.regex.Matcher
import java.util.regex.Pattern

object ChineseInputFilter {
    /**
     * 过滤非汉字字符
     */
    fun getInputFilter() : InputFilter{
        return InputFilter { source, start, end, dest, dstart, dend -> filterInput(source, start, end, dest, dstart, dend) }
    }

    private fun filterInput(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
        if(TextUtils.isEmpty(source)){
            return ""
        }
        // Overwriting keeps the length unchanged, so index i stays aligned with source throughout
        // the loop.
        val ss = StringBuilder(source)
        for(i in start until end){
            if(isChinese(source[i])){
                ss.replace(i,i+1, "a")
            // 偏旁部首也过滤掉
            }else if("[\u72ad\u51f5\u5ddb\u5196\u6c35\u5ef4\u7e9f\u8ba0\u793b\u4ebb\u9485\u5b80\u4ea0\u5fc4\u8fb6\u5f0b\u9963\u5202\u961d\u51ab\u5369\u7592\u8279\u758b\u8c78\u5182\u5338\u624c\u4e2c\u5c6e\u8864\u52f9\u5f73\u5f61]".contains(source[i])){
                ss.replace(i,i+1, "a")
            }
        }
        // Example: for "ab中", both 'a' and 'b' become "a", giving "aa中", and removing every "a"
        // leaves "中".
        return ss.replace("a".toRegex(),"")
    }

    /**
     * 是否是非汉字
     */
    private fun isChinese(c: Char): Boolean {
        // A true result means c lies outside U+4E00 to U+9FA5. The pattern is compiled again on
        // every call.
        val p: Pattern = Pattern.compile("[^\\u4e00-\\u9fa5]")
        val m: Matcher = p.matcher(c.toString())
        return m.find()
    }
}
