/*
 * Holds a user profile that Gson fills from the JSON keys named in each SerializedName; timestamp
 * has no annotation, so Gson reads it under its field name.
 */
package ru.jalvaza.smm.domain.profile

import com.google.gson.annotations.SerializedName

class UserProfile(
    @SerializedName("firstName")
    val firstName: String,
    @SerializedName("lastName")
    val lastName: String,
    @SerializedName("avatar")
    val avatar: String,
    @SerializedName("managedGroupsCount")
    val managedGroupsCount: Int,
    @SerializedName("profileId")
    val profileId: String,
    val timestamp: Long
) {
    companion object
}
