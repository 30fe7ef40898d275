/*
 * Fetches groups for a source type and returns them sorted by name, blocking the caller.
 */
package ru.jalvaza.smm.domain

import ru.jalvaza.smm.api.SubscriptionsApi
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.network.VkApi
import ru.jalvaza.smm.presentation.screens.group.search.SearchSourceType
import io.reactivex.Single
import java.util.Comparator
import java.util.concurrent.Callable

class GroupSearch(private val vkApi: VkApi) {

    fun search(searchSourceType: SearchSourceType): List<Group> {
        val callable = Callable {
            val api = SubscriptionsApi(vkApi)

            val results = api.fetchSources(searchSourceType)

            results.sortedWith(SearchResultComparator())
        }

        // No scheduler is set, so the callable runs on the calling thread, and blockingGet
        // rethrows any error it throws.
        return Single.fromCallable(callable).blockingGet()
    }

    private class SearchResultComparator : Comparator<Group> {
        override fun compare(first: Group, second: Group): Int = compareValues(first.name, second.name)
    }

}
