/*
 * Extracts the post id from a PostIdHolder, passing null through unchanged.
 */
package ru.jalvaza.smm.network

import io.reactivex.functions.Function

object PostIdMapper : Function<PostIdHolder, String?> {

    override fun apply(t: PostIdHolder): String? = t.postId
}
