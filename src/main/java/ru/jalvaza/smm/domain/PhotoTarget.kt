/*
 * Pairs a Photo with a target id; targetId is only a constructor parameter, not a property.
 */
package ru.jalvaza.smm.domain

import ru.jalvaza.smm.domain.model.attachment.Photo

class PhotoTarget(
    val photo: Photo,
    targetId: String
)
