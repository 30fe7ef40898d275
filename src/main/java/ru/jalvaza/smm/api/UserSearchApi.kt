/*
 * Searches users by text with a one-line script. The script returns up to 50 users.search items
 * with follower counts, photos and screen names. searchUsers blocks on the call, and !! throws if
 * no result arrives.
 */
package ru.jalvaza.smm.api

import ru.jalvaza.smm.network.VkApi
import ru.jalvaza.smm.user.model.UserInfo

class UserSearchApi(private val vkApi: VkApi) {
    private fun buildUserSearchQuery(query: String): String {
        // Keeps the query inside the script's string literal
        val escapedQuery = query.replace("\\", "\\\\").replace("\"", "\\\"")
        return "return " + "API.users.search({\n" +
            "\"q\":\"$escapedQuery\", \"count\":\"50\", \"fields\":\"followers_count , photo_100, photo_200, screen_name\"\n" +
            "}).items;"
    }

    fun searchUsers(query: String): List<UserInfo> {
        val vkQuery = buildUserSearchQuery(query)

        return vkApi.executeUsers(vkQuery).blockingGet().response!!
    }
}
