/*
 * Base adapter holding the item list behind getItemCount and getItem; setItems replaces the whole
 * list.
 */
package ru.jalvaza.smm.recycler.delegate

import androidx.recyclerview.widget.RecyclerView

abstract class ItemListAdapter<M, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    private val items = ArrayList<M>()

    override fun getItemCount(): Int = items.size

    fun <T : M> setItems(
        collection: Collection<T>,
        diffResult: androidx.recyclerview.widget.DiffUtil.DiffResult? = null
    ) {
        // The list is replaced before updates are dispatched, so any DiffResult passed in must
        // already have been computed against the old contents.
        items.clear()
        items.addAll(collection)
        if (diffResult != null) {
            diffResult.dispatchUpdatesTo(this)
        } else {
            notifyDataSetChanged()
        }
    }

    open fun getItem(position: Int): M = items[position]

    protected fun getItems(): List<M> = items

    fun isEmpty(): Boolean = items.isEmpty()
}
