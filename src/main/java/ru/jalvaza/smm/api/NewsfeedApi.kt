/*
 * Loads posts from the given sources over the last twenty days. It sends one paging script through
 * executeWall, then merges the returned groups and profiles into a single lookup list for
 * mapPosts.
 */
package ru.jalvaza.smm.api

import java.util.concurrent.TimeUnit

import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.network.VkApi

class NewsfeedApi(private val vkApi: VkApi) {
    private fun buildNewsfeedQuery(sourceIds: String): String {
        // This is twenty days before now, in milliseconds. For a 13-digit value, keeping ten
        // digits drops the last three, which leaves whole seconds for start_time.
        val timestamp = (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(20L)).toString()
        // Keeps at most the first ten digits of the millisecond timestamp
        val startTime =
            timestamp.substring(
                0,
                10.coerceAtMost(timestamp.length - 1),
            )

        // The script starts with startFrom as an empty string so that the first call runs. Each
        // newsfeed.get call asks for 100 posts and sets startFrom to next_from. The loop stops
        // when next_from comes back null or after 25 calls, which is at most 2500 posts.
        return "var startFrom =\"\";\n" +
            "var count = 0;\n" +
            "var result = [];\n" +
            "var groups = [];\n" +
            "var profiles = [];\n" +
            "\n" +
            "while (startFrom != null && count < 25) {\n" +
            "var response = API.newsfeed.get({\"filters\":\"post\", \"source_ids\":\"" +
            sourceIds +
            "\"," +
            "\"count\":\"100\", \"fields\":\"members_count, followers_count, photo_100, friends, photo_200\"," +
            " \"start_from\":startFrom, \"start_time\":\"" +
            startTime +
            "\"});\n" +
            "startFrom = response.next_from;\n" +
            "result = result + response.items;\n" +
            "groups = groups + response.groups;\n" +
            "profiles = profiles + response.profiles;\n" +
            "count = count + 1;\n" +
            "}\n\n" +
            "return {\"posts\": result, \"groups\": groups, \"profiles\": profiles};"
    }

    fun fetchNewsfeed(sourceIds: String): List<PostCard> {
        val vkQuery = buildNewsfeedQuery(sourceIds)
        // This blocks the calling thread, and !! throws if the result is missing.
        val response =
            vkApi.executeWall(vkQuery).blockingGet().response!!

        // Profiles are converted to Group so that user authors resolve the same way as
        // communities. distinctBy keeps the first entry for each groupId, so a group wins over a
        // profile with the same id.
        val groups =
            (response.groups + response.profiles.map { it.toGroup() }).distinctBy { it.groupId }
        return mapPosts(response.posts, groups)
    }
}
