/*
 * Immutable recorded position: provider, coordinates, altitude, accuracy, time and two flags.
 */
package org.y20k.trackbook.core

data class WayPoint(
    val provider: String,
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val accuracy: Float,
    val time: Long,
    val starred: Boolean,
    val isStopOver: Boolean,
)
