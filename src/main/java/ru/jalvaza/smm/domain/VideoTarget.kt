/*
 * Pairs a video id with a target id that is not kept as a property.
 */
package ru.jalvaza.smm.domain

class VideoTarget(
    val videoId: String,
    targetId: String
)
