package com.mideto.group.bean

/**
 * 入队方式：ALLIN 任何人可加入，PASSWORD 需要密码
 */
enum class JoinType {
    ALLIN,
    PASSWORD
}
