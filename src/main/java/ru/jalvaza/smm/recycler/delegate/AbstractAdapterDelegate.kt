/*
 * Casts the untyped holder and item from the delegate contract to this delegate's own types, then
 * hands them and the payloads to bind, which subclasses implement.
 */
package ru.jalvaza.smm.recycler.delegate

import androidx.recyclerview.widget.RecyclerView

abstract class AbstractAdapterDelegate<T, VH : RecyclerView.ViewHolder> : AdapterDelegate {

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        item: Any,
        position: Int,
        payloads: List<Any?>
    ) {
        @Suppress("UNCHECKED_CAST")
        bind(holder as VH, item as T, payloads)
    }

    protected abstract fun bind(holder: VH, item: T, payloads: List<Any?>)
}
