/*
 * Blank means empty or whitespace only, so a subject of three spaces is invalid, and isValid needs
 * both fields to pass.
 */
package ru.jalvaza.smm.presentation.screens.feedback

class FeedbackState(private val subject: String, private val body: String) {
    val isValid
        get() = isSubjectValid && isBodyValid

    val isSubjectValid
        get() = !subject.isBlank()

    val isBodyValid
        get() = !body.isBlank()
}
