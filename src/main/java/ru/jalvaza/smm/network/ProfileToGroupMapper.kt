/*
 * Converts a user profile into a Group through the user's toGroup conversion.
 */
package ru.jalvaza.smm.network

import io.reactivex.functions.Function
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.domain.model.User

object ProfileToGroupMapper : Function<User, Group> {
    override fun apply(response: User): Group = response.toGroup()
}
