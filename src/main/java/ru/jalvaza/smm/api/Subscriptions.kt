/*
 * Gson shape of the subscriptions script result. users is nullable because one variant of the
 * script sends null for it.
 */
package ru.jalvaza.smm.api

import com.google.gson.annotations.SerializedName

import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.user.model.UserInfo

data class Subscriptions(
    @SerializedName("users") val users: List<UserInfo>?,
    @SerializedName("groups") val groups: List<Group>
)
