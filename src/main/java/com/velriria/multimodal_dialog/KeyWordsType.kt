package com.velriria.multimodal_dialog

/**
 * Each value string differs from its constant name, so use value.
 */
public enum class `Constant$KeyWordsType`(public val value : String) {
    MAIN("main_keyword"),OTHER("other_keyword")
}
