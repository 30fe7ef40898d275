/*
 * Sends feedback tagged with the current user's profile id. It blocks the calling thread until the
 * first profile arrives and the send completes, and an error from either step is rethrown.
 */
package ru.jalvaza.smm.domain

import ru.jalvaza.smm.domain.profile.UserProfileRepository
import ru.jalvaza.smm.feedback.FbDatabase

class FeedbackInteractor(
    private val fbDatabase: FbDatabase,
    private val userInteractor: UserProfileRepository
) {

    fun sendFeedback(feedback: Feedback) {
        val userId = userInteractor.loadProfile()
            .take(1)
            .blockingFirst()
            .profileId

        fbDatabase.sendFeedback(userId, feedback).blockingAwait()
    }

}
