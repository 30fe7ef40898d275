/*
 * Contract for one kind of row: isForViewType claims an item, createViewHolder builds its holder,
 * and onBindViewHolder fills that holder with the item.
 */
package ru.jalvaza.smm.recycler.delegate

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

interface AdapterDelegate {

    fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        item: Any,
        position: Int,
        payloads: List<Any?>
    )

    fun isForViewType(item: Any, items: List<Any>, position: Int): Boolean
}
