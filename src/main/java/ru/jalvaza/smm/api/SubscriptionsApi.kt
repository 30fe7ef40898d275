/*
 * Loads the sources a user can choose from. These are the communities they belong to, plus their
 * friends unless the type is NotSubscribedSourceType. One script returns both lists, and
 * fetchSources converts friends to Group entries so that callers get a single list.
 */
package ru.jalvaza.smm.api

import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.network.VkApi
import ru.jalvaza.smm.presentation.screens.group.search.SearchSourceType

class SubscriptionsApi(private val vkApi: VkApi) {
    private fun buildSourceQuery(searchSourceType: SearchSourceType): String {
        // These two fragments are embedded as expressions inside the script's return object below.
        val groups = "API.groups.get({\"fields\":\"members_count\",\"extended\":\"1\"}).items"
        val users = "API.friends.get({\"fields\":\"followers_count, photo_100, photo_200\"}).items"

        // Only NotSubscribedSourceType leaves out the friends.get call. Every other
        // SearchSourceType includes friends.
        return if (searchSourceType is SearchSourceType.NotSubscribedSourceType) {
            "return {\"users\": null, \"groups\":$groups};"
        } else {
            "return {\"users\": $users, \"groups\":$groups};"
        }
    }

    fun fetchSources(searchSourceType: SearchSourceType): List<Group> {
        val vkQuery = buildSourceQuery(searchSourceType)
        // This blocks the calling thread, and !! throws if the result is missing.
        val response =
            vkApi.executeSubscriptions(vkQuery).blockingGet()
                .response!!

        // Null users become an empty list, and users that Group.create rejects are dropped. Users
        // come first, then groups.
        return response.users.orEmpty().mapNotNull { Group.create(it) } + response.groups
    }
}
