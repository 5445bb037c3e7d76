package com.dalvero.custom.newversion.commonBle.bleRsa

/**
 * 下发给设备的 RSA 公钥
 **/
object Rsa {
    // 与 RSACoderUtil 加密所用的是同一把公钥
    val RSA_PUBLIC: String get() = RSACoderUtil.KEY_RSA_PUBLICK
}
