/*
 * Sealed root type that FullscreenImageActivity casts the presenter's subject values to.
 */
package ru.jalvaza.smm.presentation.screens.preview.image

sealed class PhotoSource
