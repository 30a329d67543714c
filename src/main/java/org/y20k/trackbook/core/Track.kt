/*
 * Immutable track that holds its way points as a list.
 */
package org.y20k.trackbook.core

data class Track(
    val wayPoints: List<WayPoint>,
)
