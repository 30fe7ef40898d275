package ru.jalvaza.smm.domain.profile

import g.a.i_2
import ru.jalvaza.smm.network.FeedRepository

class UserProfileRepository(private val userModel: FeedRepository) {
    /**
     * Passes straight through to the feed repository, with no mapping or caching here.
     */
    fun loadProfile(): i_2<UserProfile> = userModel.loadFeed()
}
