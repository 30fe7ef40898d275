/*
 * Parcelable model for a community, or for a user shown as one. Gson fills it from API keys, or
 * create builds it from a UserInfo. Derived getters pick the larger photo and the signed owner id.
 * writeToParcel and GroupCreator must keep the same field order.
 */
package ru.jalvaza.smm.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import ru.jalvaza.smm.user.model.UserInfo

/**
 * As a data class, equals and hashCode cover every constructor property, including cacheTime and
 * isManaged, so two copies of one id made at different times are unequal.
 */
data class Group(
        @SerializedName("id")
        val id: Int,
        @SerializedName("photo_100")
        val image: String,
        @SerializedName("photo_200")
        val bigImage: String?,
        @SerializedName("name")
        val name: String,
        val isUser: Boolean = false,
        @SerializedName("members_count")
        val membersCount: Int = 0,
        @SerializedName("is_closed")
        val isClosed: Int = 0,
        var cacheTime: Long = System.currentTimeMillis(),
        var isManaged: Boolean = false
) : Parcelable {

    val groupId: Int
        get() = id

    /**
     * Uses image (photo_100) when bigImage is null.
     */
    val bestImage: String
        get() = bigImage ?: image

    // Non-user owners are addressed with a leading minus
    // Example: id 42 gives "42" for a user and "-42" otherwise.
    val signedId: String
        get() = "${if (isUser) "" else "-"}$id"

    /**
     * Booleans are written as 1 or 0 ints, and this write order is the read order in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(image)
        parcel.writeString(bigImage)
        parcel.writeString(name)
        parcel.writeInt(if (isUser) 1 else 0)
        parcel.writeInt(membersCount)
        parcel.writeInt(isClosed)
        parcel.writeLong(cacheTime)
        parcel.writeInt(if (isManaged) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Returns null for null input. The user's followersCount becomes membersCount, and the
         * name is first and last name joined by a space.
         */
        fun create(userInfo: UserInfo?): Group? {
            if (userInfo == null) return null
            return Group(userInfo.userId,
                    userInfo.photo50 ?: userInfo.photo,
                    userInfo.photo200 ?: userInfo.photo,
                    "${userInfo.firstName} ${userInfo.lastName}", isUser = true, membersCount = userInfo.followersCount)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Group> = GroupCreator()
    }

    class GroupCreator : Parcelable.Creator<Group> {
        /**
         * Reads fields in write order. image and name are asserted non-null, so a parcel holding
         * null for either throws.
         */
        override fun createFromParcel(`in`: Parcel): Group {
            return Group(
                    `in`.readInt(),
                    `in`.readString()!!,
                    `in`.readString(),
                    `in`.readString()!!,
                    `in`.readInt() != 0,
                    `in`.readInt(),
                    `in`.readInt(),
                    `in`.readLong(),
                    `in`.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Group?> {
            return arrayOfNulls(size)
        }
    }
}
