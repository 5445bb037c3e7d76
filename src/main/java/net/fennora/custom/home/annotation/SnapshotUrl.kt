/*
 * Runtime-readable annotation holding a snapshot URL string for a widget class.
 */
package net.fennora.custom.home.annotation

@Retention(AnnotationRetention.RUNTIME)
annotation class SnapshotUrl(
    val url: String
)
