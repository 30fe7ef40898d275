/*
 * Gson-filled profile model that toGroup turns into a Group, adding the friends counter to the
 * followers count. equals and hashCode cover all eight fields.
 */
package ru.jalvaza.smm.domain.model

import com.google.gson.annotations.SerializedName

class User {
    /**
     * Gson writes these private fields through reflection, so they need no setters.
     */
    @SerializedName("id")
    private var userId: Int = 0

    @SerializedName("first_name")
    private var firstName: String? = null

    @SerializedName("last_name")
    private var lastName: String? = null

    @SerializedName("photo_50")
    private var photo: String? = null

    @SerializedName("photo_100")
    private var photo100: String? = null

    @SerializedName("followers_count")
    private var followersCount: Int = 0

    @SerializedName("photo_200")
    private var photoBig: String? = null

    @SerializedName("counters")
    private var counters: Counters? = null

    /**
     * Missing counters count as 0; for example, 120 followers and 30 friends give 150.
     */
    private fun getTotalFollowers() = followersCount + (counters?.friends ?: 0)

    /**
     * The image prefers photo_100 and falls back to photo_200. If both are null, the !! throws
     * NullPointerException.
     */
    fun toGroup(): Group {
        return Group(userId,
                photo100 ?: photoBig!!,
                photoBig,
                "$firstName $lastName",
                isUser = true, membersCount = getTotalFollowers())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false

        if (userId != other.userId) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (photo != other.photo) return false
        if (photo100 != other.photo100) return false
        if (followersCount != other.followersCount) return false
        if (photoBig != other.photoBig) return false
        if (counters != other.counters) return false

        return true
    }

    /**
     * Folds the fields with multiplier 31 in the same order equals compares them, with null fields
     * adding 0, so equal users hash alike.
     */
    override fun hashCode(): Int {
        var result = userId
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (photo?.hashCode() ?: 0)
        result = 31 * result + (photo100?.hashCode() ?: 0)
        result = 31 * result + followersCount
        result = 31 * result + (photoBig?.hashCode() ?: 0)
        result = 31 * result + (counters?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "User(id=$userId, firstName=$firstName, lastName=$lastName, photo=$photo, photo100=$photo100, followersCount=$followersCount, photoBig=$photoBig, counters=$counters)"
    }


}
