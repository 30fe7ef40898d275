/*
 * Turns raw wall posts into PostCard objects. For each post it resolves the owner, the owner of
 * the first reposted item and the signer against the supplied groups.
 */
package ru.jalvaza.smm.api

import kotlin.math.abs

import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.domain.model.attachment.PostCard
import ru.jalvaza.smm.domain.model.attachment.WallPost

fun mapPosts(
    posts: List<WallPost>,
    groups: List<Group>,
): List<PostCard> {
    // If a groupId appears more than once, associateBy keeps the last group.
    val groupsMap = groups.associateBy { it.groupId }
    // Owners are looked up by the absolute value of their id
    fun find(id: Int) = groupsMap[abs(id)]
    // Any id without a match gives a null group, a null parent group or a null signer name. Every
    // card is created with isPostponed set to false.
    return posts.map { post ->
        PostCard.createFromWallPost(
            post = post,
            group = find(post.ownerId),
            parentGroup = post.copyHistory?.get(0)?.ownerId?.let(::find),
            isPostponed = false,
            signerName = post.signerId?.let(::find)?.name,
        )
    }
}
