/*
 * Sealed hierarchy of detail-screen actions, with Empty as a stateless object case.
 */
package ru.jalvaza.smm.presentation.screens.filter.detail

sealed class DetailAction {
    object Empty : DetailAction()
}
