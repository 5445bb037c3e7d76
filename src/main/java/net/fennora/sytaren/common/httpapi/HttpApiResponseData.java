package net.fennora.sytaren.common.httpapi;

/**
 * Base type of the replies handled through AppHttpImpl: the reply's "context" is mapped onto a
 * subclass of this.
 */
public class HttpApiResponseData {
}
