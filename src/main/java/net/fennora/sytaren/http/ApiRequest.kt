/*
 * Wraps a request payload in a single mutable context field for serialization.
 */
package net.fennora.sytaren.http

data class ApiRequest<T>(var context: T)
