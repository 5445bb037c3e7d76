/*
 * Runtime-readable annotation holding an integer resource id for a snapshot.
 */
package net.fennora.custom.home.annotation

@Retention(AnnotationRetention.RUNTIME)
annotation class SnapshotRes(
    val resId: Int
)
