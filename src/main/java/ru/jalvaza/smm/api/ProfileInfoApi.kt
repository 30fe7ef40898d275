/*
 * Builds one script that counts the communities the user moderates and reads the user's profile.
 * The script returns a flat object with the first and last names, the photo_400_orig avatar, that
 * count and the profile id. fetchProfileInfo blocks on the call and yields the object as a
 * UserProfile.
 */
package ru.jalvaza.smm.api

import ru.jalvaza.smm.domain.profile.UserProfile
import ru.jalvaza.smm.network.VkApi

class ProfileInfoApi(private val vkApi: VkApi) {
    private fun buildProfileInfoQuery(): String {
        return "var groupsCount = API.groups.get({\"extended\":\"1\", \"filter\":\"moder\"," +
            "\"count\":\"1000\"}).count;\n" +
            "var profile = API.users.get({\"fields\":\"photo_50, photo_200, photo_400_orig, followers_count, counters\"})[0];\n\n" +
            "return {\n" +
            "\"firstName\": profile.first_name,\n" +
            "\"lastName\":profile.last_name,\n" +
            "\"avatar\":profile.photo_400_orig,\n" +
            "\"managedGroupsCount\":groupsCount,\n" +
            "\"profileId\":profile.id,\n" +
            "};"
    }

    fun fetchProfileInfo(): UserProfile {
        val vkQuery = buildProfileInfoQuery()

        // !! throws if the call returns no result.
        return vkApi.executeProfileInfo(vkQuery).blockingGet().response!!
    }
}
