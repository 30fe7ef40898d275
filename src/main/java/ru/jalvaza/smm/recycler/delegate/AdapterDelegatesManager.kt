/*
 * Maps integer view types to AdapterDelegate instances for a RecyclerView adapter. Delegates must
 * be registered first. getItemViewType asks each delegate whether it claims an item and returns
 * that delegate's key, and createViewHolder and onBindViewHolder later use the key to find the
 * same delegate. The key Int.MAX_VALUE - 1 is reserved for a fallback delegate, which is used when
 * no registered delegate matches.
 */
package ru.jalvaza.smm.recycler.delegate

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import androidx.collection.SparseArrayCompat

class AdapterDelegatesManager {

    private val delegates = SparseArrayCompat<AdapterDelegate>()
    private var fallbackDelegate: AdapterDelegate? = null

    private fun getDelegate(viewType: Int): AdapterDelegate? =
        delegates.get(viewType) ?: fallbackDelegate

    /**
     * SparseArrayCompat keeps its keys sorted, so this scan runs in ascending key order and the
     * lower view type wins when two delegates claim the same item.
     */
    fun getItemViewType(item: Any, items: List<Any>, position: Int): Int {
        val delegatesCount = delegates.size()
        for (i in 0 until delegatesCount) {
            val delegate = delegates.valueAt(i)
            if (delegate.isForViewType(item, items, position)) {
                return delegates.keyAt(i)
            }
        }

        if (fallbackDelegate == null) {
            throw IllegalStateException(
                "No AdapterDelegate found for item: ${items[position]} " +
                        "at position: $position"
            )
        }

        // Reached only when a fallback delegate exists; getDelegate resolves this unregistered key
        // to it.
        @Suppress("MagicNumber")
        return Int.MAX_VALUE - 1
    }

    fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val delegate = getDelegate(viewType)
            ?: throw IllegalStateException("No AdapterDelegate found for viewType: $viewType")
        return delegate.createViewHolder(parent)
    }

    fun addDelegate(delegate: AdapterDelegate): AdapterDelegatesManager {
        // The next key is the current count, so delegates added as 0 and 1 make the third one 2.
        // If registerDelegate has already used that number, the duplicate check throws.
        val viewType = delegates.size()
        registerDelegate(delegate, viewType)
        return this
    }

    fun onBindViewHolder(
        item: Any,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any?>?
    ) {
        val delegate = getDelegate(holder.itemViewType)
            ?: throw IllegalStateException("No AdapterDelegate found for viewType: ${holder.itemViewType}")

        // A null payload list becomes empty, so delegates never receive null.
        delegate.onBindViewHolder(holder, item, position, payloads ?: emptyList())
    }

    fun registerDelegate(delegate: AdapterDelegate, viewType: Int) {
        @Suppress("MagicNumber")
        if (viewType == Int.MAX_VALUE - 1) {
            throw IllegalStateException(
                "${Int.MAX_VALUE - 1} is reserved " +
                        "for fallback adapter delegate"
            )
        }

        if (delegates.get(viewType) != null) {
            throw IllegalStateException(
                "An AdapterDelegate: ${delegates.get(viewType)} is already registered " +
                        "for the viewType: $viewType"
            )
        }

        delegates.put(viewType, delegate)
    }
}
