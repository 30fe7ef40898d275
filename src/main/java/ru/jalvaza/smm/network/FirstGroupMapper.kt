/*
 * Unwraps a group list response to its first group, and throws if the response is null or empty.
 */
package ru.jalvaza.smm.network

import io.reactivex.functions.Function
import ru.jalvaza.smm.domain.model.Group

object FirstGroupMapper : Function<VideoGetResponse<out List<Group>>, Group> {
    override fun apply(response: VideoGetResponse<out List<Group>>): Group = response.response!![0]
}
