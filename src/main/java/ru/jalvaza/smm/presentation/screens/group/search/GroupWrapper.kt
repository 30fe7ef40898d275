/*
 * Carries a group with its checked state and header flag so a search result row can pass through a
 * Parcel. writeToParcel writes the group first and then the two flags, and CREATOR reads them back
 * in that same order, so the group's own parcel data must be read before the flags.
 */
package ru.jalvaza.smm.presentation.screens.group.search

import android.os.Parcel
import android.os.Parcelable
import ru.jalvaza.smm.domain.model.Group

/**
 * Обертка группы для отображения в списке результатов поиска.
 * Содержит информацию о выборе и отображении заголовка.
 */
data class GroupWrapper(
    val group: Group,
    var isChecked: Boolean = false,
    var withHeader: Boolean = false
) : Parcelable {

    val groupRef: Group
        get() = group

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        group.writeToParcel(parcel, 0)
        // Each flag is written as 1 or 0, and reading treats any nonzero int as true.
        parcel.writeInt(if (isChecked) 1 else 0)
        parcel.writeInt(if (withHeader) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GroupWrapper> {
        override fun createFromParcel(parcel: Parcel) = GroupWrapper(
            group = Group.CREATOR.createFromParcel(parcel),
            isChecked = parcel.readInt() != 0,
            withHeader = parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<GroupWrapper?> = arrayOfNulls(size)
    }
}
