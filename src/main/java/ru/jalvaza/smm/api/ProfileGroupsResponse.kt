/*
 * Gson target for the profile-and-groups script. A field whose key is absent stays uninitialized,
 * and reading it throws.
 */
package ru.jalvaza.smm.api

import com.google.gson.annotations.SerializedName

import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.domain.model.User

class ProfileGroupsResponse {
    @SerializedName("profile")
    lateinit var profile: User

    @SerializedName("groups")
    lateinit var groups: List<Group>
}
