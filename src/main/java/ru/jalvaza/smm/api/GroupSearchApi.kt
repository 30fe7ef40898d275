/*
 * Searches communities by text with one script passed to vkApi.executeGroups. The script runs
 * groups.search for up to 50 matches, then fetches those same ids again through groups.getById to
 * get members_count. searchGroups blocks the calling thread until the result arrives.
 */
package ru.jalvaza.smm.api

import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.network.VkApi

class GroupSearchApi(private val vkApi: VkApi) {
    private fun buildGroupSearchQuery(query: String): String {
        // Keeps the query inside the script's string literal
        val escapedQuery = query.replace("\\", "\\\\").replace("\"", "\\\"")
        // When the search finds nothing, the script returns the empty items array directly and
        // skips the getById call.
        return "var foundGroups = API.groups.search({\"q\":\"$escapedQuery\", \"count\":\"50\"});\n\n" +
            "if (foundGroups.count==0) {\n" +
            "return foundGroups.items;\n" +
            "} else {\n" +
            "return API.groups.getById({\n" +
            "\"group_ids\": foundGroups.items@.id, \"fields\":\"members_count\"\n" +
            "});\n" +
            "}"
    }

    fun searchGroups(query: String): List<Group> {
        val vkQuery = buildGroupSearchQuery(query)

        // A null response yields an empty list instead of an error.
        return vkApi.executeGroups(vkQuery).blockingGet().response ?: listOf()
    }
}
