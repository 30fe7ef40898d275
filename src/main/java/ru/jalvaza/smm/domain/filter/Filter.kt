/*
 * Holds a named set of groups, an optional target group and a database id, and flattens itself
 * into a Parcel. writeToParcel and createFromParcel must keep the same field order: name, group
 * count, each group, a presence flag followed by the target group, then id. joinedGroupIds builds
 * a comma-separated id list in which user ids stay positive and other groups are negated.
 */
package ru.jalvaza.smm.domain.filter

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import ru.jalvaza.smm.R
import ru.jalvaza.smm.domain.model.Group

data class Filter(
    val name: String,
    val groups: List<Group>,
    val targetGroup: Group?,
    var id: Long
) : Parcelable {

    fun displayName(context: Context): String {
        return if (name.isNotBlank()) name else context.getString(R.string.no_filter_name)
    }

    /**
     * Example: a user with groupId 5 and a community with groupId 10 give "5,-10"; an empty list
     * gives an empty string.
     */
    fun joinedGroupIds(): String =
        groups.joinToString(separator = ",") { if (it.isUser) it.groupId.toString() else (-it.groupId).toString() }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeInt(groups.size)
        groups.forEach { it.writeToParcel(out, 0) }
        if (targetGroup != null) {
            out.writeInt(1)
            targetGroup.writeToParcel(out, 0)
        } else {
            out.writeInt(0)
        }
        out.writeLong(id)
    }

    companion object CREATOR : Parcelable.Creator<Filter> {

        override fun createFromParcel(parcel: Parcel): Filter {
            // The !! holds because writeToParcel always writes the non-null name.
            val name = parcel.readString()!!
            val groupsCount = parcel.readInt()
            val groups = mutableListOf<Group>()
            for (i in 0 until groupsCount) {
                groups += Group.CREATOR.createFromParcel(parcel)
            }
            val target = if (parcel.readInt() != 0) Group.CREATOR.createFromParcel(parcel) else null
            return Filter(
                name = name,
                groups = groups,
                targetGroup = target,
                id = parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<Filter?> = arrayOfNulls(size)
    }
}
