/*
 * Gson model of a list result. It holds the items of the requested type plus any groups and
 * profiles lists the JSON carries. A field stays null when its key is absent.
 */
package ru.jalvaza.smm.network

import com.google.gson.annotations.SerializedName
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.user.model.UserInfo

class ItemsResponse<T> {

    @SerializedName("count")
    private var count: Int? = null
    @SerializedName("items")
    val items: List<T>? = null
    @SerializedName("groups")
    val groups: List<Group>? = null
    @SerializedName("profiles")
    val profiles: List<UserInfo>? = null
    @SerializedName("next_from")
    private var nextFrom: String? = null
}
