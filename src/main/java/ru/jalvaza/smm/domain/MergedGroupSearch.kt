/*
 * Searches groups, users, or both for a query and returns one list sorted by name, with users
 * turned into Group entries.
 */
package ru.jalvaza.smm.domain

import ru.jalvaza.smm.api.GroupSearchApi
import ru.jalvaza.smm.api.UserSearchApi
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.network.VkApi
import ru.jalvaza.smm.presentation.screens.group.search.SearchSourceType
import ru.jalvaza.smm.presentation.screens.group.search.SearchSourceType.AllSourceType
import ru.jalvaza.smm.presentation.screens.group.search.SearchSourceType.NotSubscribedSourceType
import ru.jalvaza.smm.presentation.screens.group.search.SearchSourceType.SubscribedSourceType
import java.util.Comparator

class MergedGroupSearch(vkApi: VkApi) {

    private val groupSearchApi = GroupSearchApi(vkApi)
    private val userSearchApi = UserSearchApi(vkApi)

    fun search(query: String, sourceTypeSearch: SearchSourceType): List<Group> {
        val results: List<Group>

        // Every branch must assign results, so this when has to cover each SearchSourceType;
        // adding a type needs a new branch here.
        when (sourceTypeSearch) {
            NotSubscribedSourceType -> results = groupSearchApi.searchGroups(query)

            SubscribedSourceType -> {
                // Users that Group.create maps to null are dropped.
                val users = userSearchApi.searchUsers(query)
                    .mapNotNull { Group.create(it) }

                results = users.sortedWith(MergedResultComparator())
            }

            AllSourceType -> {
                val groups = groupSearchApi.searchGroups(query)

                val users = userSearchApi.searchUsers(query)
                    .mapNotNull { Group.create(it) }

                // Groups come first, then users. E.g. groups [B, D] and users [A, C] give [B, D,
                // A, C], which the final sort turns into [A, B, C, D].
                results = groups + users
            }
        }

        // sortedWith is stable, so entries with equal names keep their order, such as a group
        // ahead of a user with the same name.
        return results.sortedWith(SortedResultComparator())
    }

    private class MergedResultComparator : Comparator<Group> {
        override fun compare(first: Group, second: Group): Int = compareValues(first.name, second.name)
    }

    private class SortedResultComparator : Comparator<Group> {
        override fun compare(first: Group, second: Group): Int = compareValues(first.name, second.name)
    }

}
