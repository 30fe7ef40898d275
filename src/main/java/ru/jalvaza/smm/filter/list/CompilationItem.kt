/*
 * Pairs a filter with its preview posts and four engagement counters that default to zero.
 */
package ru.jalvaza.smm.filter.list

import ru.jalvaza.smm.domain.filter.Filter
import ru.jalvaza.smm.feed.adapter.PostItem

class CompilationItem(
        val filter: Filter,
        val items: List<PostItem>,
        val likes: Int = 0,
        val comments: Int = 0,
        val shares: Int = 0,
        val views: Int = 0
)
