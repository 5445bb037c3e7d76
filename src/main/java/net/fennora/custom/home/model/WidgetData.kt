/*
 * Describes one widget for display: its key, its title, and a snapshot given as a URL, a resource
 * id or neither. Two instances are equal only when all four fields match.
 */
package net.fennora.custom.home.model

class WidgetData(
    val key: String,
    val title: String,
    val snapshotUrl: String?,
    val snapshotRes: Int?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WidgetData) return false

        if (key != other.key) return false
        if (title != other.title) return false
        if (snapshotUrl != other.snapshotUrl) return false
        if (snapshotRes != other.snapshotRes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + title.hashCode()
        // A null snapshot field adds 0, so two widgets lacking the same snapshot still hash alike.
        result = 31 * result + (snapshotUrl?.hashCode() ?: 0)
        result = 31 * result + (snapshotRes?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "WidgetData(key=$key, title=$title, snapshotUrl=$snapshotUrl, snapshotRes=$snapshotRes)"
    }
}
