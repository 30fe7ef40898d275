/*
 * Gson target shared by the newsfeed and wall scripts, since both return posts, groups and
 * profiles. A missing key leaves its lateinit field unset, and reading that field throws.
 */
package ru.jalvaza.smm.api

import com.google.gson.annotations.SerializedName

import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.domain.model.User
import ru.jalvaza.smm.domain.model.attachment.WallPost

class WallResponse {
    @SerializedName("groups")
    lateinit var groups: List<Group>

    @SerializedName("posts")
    lateinit var posts: List<WallPost>

    @SerializedName("profiles")
    lateinit var profiles: List<User>
}
