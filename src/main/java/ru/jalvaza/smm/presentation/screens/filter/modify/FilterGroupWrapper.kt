/*
 * Wraps a filter's name, groups, target group, id and optional post options in a mutable
 * Parcelable so they can be passed between Android components and edited. It is built from a
 * Filter, written to a Parcel and read back in one fixed field order, and turned back into a
 * Filter by toFilter.
 */
package ru.jalvaza.smm.presentation.screens.filter.modify

import android.os.Parcel
import android.os.Parcelable
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.domain.filter.Filter
import ru.jalvaza.smm.presentation.screens.group.search.GroupWrapper
import ru.jalvaza.smm.presentation.screens.post.options.CreatePostOptions

data class FilterGroupWrapper(
        var name: String = "",
        val groups: MutableList<GroupWrapper> = mutableListOf(),
        var target: Group? = null,
        var id: Long = 0L,
        var createPostOptions: CreatePostOptions? = null) : Parcelable {

    /**
     * A null filter leaves the defaults: empty name and groups, no target, id 0. Every group is
     * wrapped with true, and createPostOptions is not taken from the filter, so it stays null.
     */
    constructor(filter: Filter?) : this() {
        filter?.let {
            name = it.name
            groups.addAll(it.groups.map({ g ->
                GroupWrapper(g, true)
            }))
            target = it.targetGroup
            id = it.id
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // The count lets createFromParcel read back exactly that many GroupWrapper records, and
        // all fields must keep the order createFromParcel reads them in, or every later field is
        // misread.
        parcel.writeInt(groups.size)
        groups.forEach { it.writeToParcel(parcel, 0) }
        // A 1/0 marker before each nullable field tells the reader whether a value follows.
        if (target != null) {
            parcel.writeInt(1)
            target!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeLong(id)
        if (createPostOptions != null) {
            parcel.writeInt(1)
            parcel.writeParcelable(createPostOptions, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the plain groups go into the Filter, so the GroupWrapper flags and createPostOptions
     * are dropped.
     */
    fun toFilter() = Filter(name, groups.map { it.group }, target, id)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FilterGroupWrapper> {
            override fun createFromParcel(parcel: Parcel): FilterGroupWrapper {
                val name = parcel.readString()!!
                val size = parcel.readInt()
                val groups = MutableList(size) {
                    GroupWrapper.CREATOR.createFromParcel(parcel)
                }
                val target = if (parcel.readInt() != 0) {
                    Group.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
                val id = parcel.readLong()
                val postOptions = if (parcel.readInt() != 0) {
                    parcel.readParcelable<CreatePostOptions>(CreatePostOptions::class.java.classLoader)
                } else {
                    null
                }
                return FilterGroupWrapper(name, groups, target, id, postOptions)
            }

            override fun newArray(size: Int): Array<FilterGroupWrapper?> {
                return arrayOfNulls(size)
            }
        }
    }
}
