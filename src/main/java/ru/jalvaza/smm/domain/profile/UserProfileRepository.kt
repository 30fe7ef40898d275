/*
 * Passes profile loading straight to FeedRepository and returns its Flowable unchanged.
 */
package ru.jalvaza.smm.domain.profile

import io.reactivex.Flowable
import ru.jalvaza.smm.network.FeedRepository

class UserProfileRepository(private val userModel: FeedRepository) {
    fun loadProfile(): Flowable<UserProfile> = userModel.loadProfile()
}
