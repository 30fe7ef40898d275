package ru.jalvaza.smm.domain

import ru.jalvaza.smm.domain.profile.UserProfileRepository
import ru.jalvaza.smm.network.firebase.FbDatabase

class FeedbackInteractor(
    private val fbDatabase: FbDatabase,
    private val userInteractor: UserProfileRepository
) {

    /**
     * Saves the feedback under the profileId of the loaded profile.
     */
    fun sendFeedback(feedback: Feedback) {
        val userId = userInteractor.loadProfile()
            .b(1)
            .b()
            .profileId

        fbDatabase.saveFeedback(userId, feedback).a()
    }

}
