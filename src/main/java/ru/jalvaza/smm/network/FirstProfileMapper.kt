/*
 * Unwraps a user list response to its first user, and throws if the response is null or empty.
 */
package ru.jalvaza.smm.network

import io.reactivex.functions.Function
import ru.jalvaza.smm.domain.model.User

object FirstProfileMapper : Function<VideoGetResponse<out List<User>>, User> {
    override fun apply(response: VideoGetResponse<out List<User>>): User = response.response!![0]
}
