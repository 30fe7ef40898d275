/*
 * Fetches wall posts through VkApi and maps each response item to a PostCard, resolving names from
 * the groups and profiles sent with it. Postponed and owner walls share that mapping, differing in
 * filter string, paging and postponed flag, while the group feed is handed to NewsfeedApi.
 */
package ru.jalvaza.smm.feed

import java.io.IOException
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.domain.model.attachment.WallPost
import ru.jalvaza.smm.network.ItemsResponse
import ru.jalvaza.smm.network.VkApi
import ru.jalvaza.smm.api.NewsfeedApi
import kotlin.math.abs

class WallFeedLoader(private val vkApi: VkApi) {

    private fun mapResponse(response: ItemsResponse<WallPost>, isPostponed: Boolean): List<PostCard> {
        val groups = response.groups.orEmpty()
        val profiles = response.profiles.orEmpty()
        val groupsById = groups.associateBy { it.groupId }
        val profilesById = profiles.associateBy { it.userId }
        // Negative owner ids refer to communities, the others to user profiles
        val resolvedGroup = fun(ownerId: Int): Group? {
            return if (ownerId < 0) groupsById[abs(ownerId)] else Group.create(profilesById[ownerId])
        }
        return response.items.orEmpty().map { wallPost ->
            val owner = resolvedGroup(wallPost.ownerId)
            // For a repost, the third argument is resolved from the first copy-history entry's
            // owner. With no copy history the card is built with null there and returned early.
            // The signer name comes from signerId in both branches and is null when signerId is
            // absent or unresolved.
            val signer = resolvedGroup(wallPost.copyHistory?.get(0)?.ownerId ?: return@map PostCard.createFromWallPost(wallPost, owner, null, isPostponed, with(wallPost) { signerId?.let(resolvedGroup)?.name }))
            PostCard.createFromWallPost(wallPost, owner, signer, isPostponed, with(wallPost) { signerId?.let(resolvedGroup)?.name })
        }
    }

    @Throws(IOException::class)
    fun loadPostponed(ownerId: String): List<PostCard> {
        // A missing body throws IllegalStateException, and a body whose response is null fails on
        // the !! below.
        val response = vkApi.getWall("postponed", ownerId, 100, 0, 1).execute().body()
            ?: throw IllegalStateException("Bad response")
        return mapResponse(response.response!!, true)
    }

    @Throws(IOException::class)
    fun loadOwnerWall(ownerId: String, page: Int, pageSize: Int): List<PostCard> {
        val response = vkApi.getWall("owner", ownerId, pageSize, page, 1).execute().body()
            ?: throw IllegalStateException("Bad response")
        return mapResponse(response.response!!, false)
    }

    fun loadGroupFeed(sourceIds: String): List<PostCard> {
        return NewsfeedApi(vkApi).fetchNewsfeed(sourceIds)
    }
}
