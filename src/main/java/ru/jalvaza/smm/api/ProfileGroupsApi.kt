/*
 * Fetches the current user's profile together with up to 1000 communities they moderate, each with
 * members_count. Both come back in one script call as a ProfileGroupsResponse.
 */
package ru.jalvaza.smm.api

import ru.jalvaza.smm.network.VkApi

class ProfileGroupsApi(private val vkApi: VkApi) {
    private fun buildProfileQuery(): String {
        return "var groups = API.groups.get({\"extended\":\"1\", \"filter\":\"moder\"," +
            "\"fields\":\"members_count\",\"count\":\"1000\"}).items;\n\n" +
            "var profile = API.users.get({\"fields\":\"photo_50, photo_200, followers_count, counters\"})[0];\n\n" +
            "return {\"profile\": profile, \"groups\":groups};"
    }

    fun fetchProfileAndGroups(): ProfileGroupsResponse {
        val vkQuery = buildProfileQuery()
        // This blocks the calling thread until the call completes, and !! throws when the response
        // carries no result.
        return vkApi.executeProfileGroups(vkQuery).blockingGet().response!!
    }
}
