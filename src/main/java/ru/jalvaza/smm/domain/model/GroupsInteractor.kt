/*
 * Serves cached groups sorted for display and fetches single groups over the network, marking a
 * fetched group as managed when the unfiltered cache holds one with the same id and user flag.
 */
package ru.jalvaza.smm.domain.model

import ru.jalvaza.smm.cache.GroupsCache
import ru.jalvaza.smm.network.VkRepository

class GroupsInteractor(private val vkModel: VkRepository,
                       private val groupsRepository: GroupsCache) {
    //region Cache
    fun getGroups(onlyManaged: Boolean = false): List<Group> {
        return groupsRepository.getGroups(onlyManaged).sortedWith(ThenByNameComparator(UserFirstComparator()))
    }
    //endregion
    fun getGroup(id: String, isUser: Boolean): Group {
        // Strips the minus from signed ids such as "-42". blockingGet blocks the caller until the
        // request emits a value or rethrows its error.
        val group = vkModel.getGroup(id.replace("-", ""), isUser).blockingGet()
        group.isManaged = groupsRepository.getGroups(false).any { g -> g.id == group.id && g.isUser == group.isUser }
        return group
    }
}
