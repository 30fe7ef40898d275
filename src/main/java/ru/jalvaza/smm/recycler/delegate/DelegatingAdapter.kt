/*
 * RecyclerView adapter that keeps its own item list and passes view type choice, holder creation
 * and binding for each position to an AdapterDelegatesManager.
 */
package ru.jalvaza.smm.recycler.delegate

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

open class DelegatingAdapter(
    private val delegatesManager: AdapterDelegatesManager
) : ItemListAdapter<Any, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // Empty payloads mean a full bind, which passes null, and the manager turns that into an
        // empty list; otherwise the payloads drive a partial bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            delegatesManager.onBindViewHolder(getItem(position), position, holder, payloads)
        }
    }

    override fun getItemViewType(position: Int): Int =
        delegatesManager.getItemViewType(getItem(position), getItems(), position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegatesManager.createViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegatesManager.onBindViewHolder(getItem(position), position, holder, null)
    }

    fun getDelegatesManager() = delegatesManager
}
