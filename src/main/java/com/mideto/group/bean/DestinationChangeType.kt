package com.mideto.group.bean

/**
 * 车组目的地变更类型：设置或删除
 */
enum class DestinationChangeType {
    SET,
    DELETE
}
