package com.dalvero.custom.newversion.domain.data.bike

import com.chad.library.adapter.old.entity.MultiItemEntity
import java.io.Serializable

data class FunctionItemList(
    val titleLabel: String?,  // 标签
    val showName: String?,  //  showName
    val module: String?,  // 模块 禁用项
    val label: String?,  // 标签
    val name: String,  //  prop
    val inside: String?,   //   是否保密
    val sort: String?,  //排序  hidden
    val smarttype: Int?,   //保活  hidden
    val describe: String?,  //描述  hidden
    val remark: String?,    //备注
    var settingvalue: String?   //设置值
) :MultiItemEntity,Serializable{

    /**
     * Type 0 marks a section header and 1 a function row.
     */
    override fun getItemType(): Int {
        return if (isSection()) 0 else 1
    }
     /**
      * A null or empty titleLabel means the item is a plain row.
      */
     fun isSection():Boolean{
       return titleLabel.isNullOrEmpty().not()
     }
}
