package net.fennora.sytaren.http

/**
 * How an interceptor encodes request bodies: left as they are, Base64, or AES (then Base64).
 */
enum class EncodeType {
    NONE,
    BASE64,
    AES
}
