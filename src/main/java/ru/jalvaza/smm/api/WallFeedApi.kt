/*
 * Collects recent posts from a list of walls with one script that calls wall.get for each id in
 * turn. Each call takes the first 20 posts made by the owner. The script merges posts, groups and
 * profiles, and fetchWallPosts resolves authors through mapPosts.
 */
package ru.jalvaza.smm.api

import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.network.VkApi

class WallFeedApi(private val vkApi: VkApi) {
    private fun buildWallQuery(groupIds: List<String>): String {
        // Ids are joined into the script array without quotes, so each one must be a numeric
        // literal such as -123. An empty list makes the loop run zero times.
        return "var sources = [${groupIds.joinToString(",")}];\n" +
            "var count = 0;\n" +
            "var posts = [];\n" +
            "var groups = [];\n" +
            "var profiles = [];\n" +
            "while (count < sources.length) {\n" +
            "var response = API.wall.get({\"filter\":\"owner\", \"owner_id\":sources[count],  \"count\":\"20\", " +
            "\"offset\":\"0\", \"extended\":\"1\", \"fields\":\"members_count, followers_count, photo_100 , photo_200\"});\n" +
            "posts = posts + response.items;\n" +
            "groups = groups + response.groups;\n" +
            "profiles = profiles + response.profiles;\n" +
            " count = count + 1;\n" +
            "}\n\n\n" +
            "return {\"posts\": posts, \"groups\": groups, \"profiles\": profiles};"
    }

    fun fetchWallPosts(groupIds: List<String>): List<PostCard> {
        val vkQuery = buildWallQuery(groupIds)
        // This blocks the calling thread, and !! throws when no result comes back.
        val response =
            vkApi.executeWall(vkQuery).blockingGet().response!!
        // Profiles become groups, and distinctBy keeps the first entry for each groupId, so
        // communities win over profiles that share an id.
        val groups = (response.groups + response.profiles.map { it.toGroup() }).distinctBy { it.groupId }
        return mapPosts(response.posts, groups)
    }
}
