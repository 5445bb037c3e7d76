package net.fennora.sytaren.sdk_communication;

/**
 * Result of reading one command (head and payload) from a stream, see CmdBaseHead.read().
 */
public enum Status {
    /** head and payload read, magic matches */
    OK,
    /** the socket timed out before a head arrived */
    TimeOut,
    /** the 16-byte head could not be read */
    ReadHeadError,
    /** length ^ cmdType does not equal the magic field */
    MagicError,
    /** the length in the head is shorter than the head itself */
    LengthError,
    /** the payload could not be read */
    ReadDataError
}
