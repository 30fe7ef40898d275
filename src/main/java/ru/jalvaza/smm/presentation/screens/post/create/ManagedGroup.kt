/*
 * Holds a group's id, image and title as a Parcelable value so it can be passed through bundles,
 * with equality and hashing over all three fields. Instances come either from a domain Group or as
 * a special add-button entry marked by a reserved id.
 */
package ru.jalvaza.smm.presentation.screens.post.create

import android.os.Parcel
import android.os.Parcelable
import ru.jalvaza.smm.domain.model.Group

class ManagedGroup(
        val id: String,
        val image: String,
        val title: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in the order id, image, title, and createFromParcel must read them back
     * in that same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(image)
        parcel.writeString(title)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ManagedGroup) {
            return false
        }
        return id == other.id && image == other.image && title == other.title
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "ManagedGroup(id=$id, image=$image, title=$title)"
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<ManagedGroup> = ManagedGroupCreator()
        private const val ADD_BUTTON_ID = "ADD_BUTTON_ID"

        fun createFromGroup(group: Group): ManagedGroup {
            // A user keeps the plain numeric id and any other group gets a leading minus; for
            // example, groupId 42 gives "42" for a user and "-42" otherwise.
            return ManagedGroup(
                    id = if (group.isUser) "${group.groupId}" else "-${group.groupId}",
                    image = group.image,
                    title = group.name
            )
        }

        /**
         * The reserved id alone is what tells this entry apart from real groups.
         */
        fun createAddButton(): ManagedGroup {
            return ManagedGroup(
                    id = ADD_BUTTON_ID,
                    image = "",
                    title = ""
            )
        }

    }

    class ManagedGroupCreator : Parcelable.Creator<ManagedGroup> {
        override fun createFromParcel(parcel: Parcel): ManagedGroup {
            return ManagedGroup(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ManagedGroup?> {
            return arrayOfNulls(size)
        }
    }

}
