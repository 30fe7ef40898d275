/*
 * Declares an empty class with no members or state.
 */
package ru.jalvaza.smm.presentation.screens.post.create

class PostCreateMarker
