/*
 * Runtime-readable annotation holding the key a layout class is registered under.
 */
package net.fennora.custom.home.annotation

@Retention(AnnotationRetention.RUNTIME)
annotation class HomeLayout(val key: String)
