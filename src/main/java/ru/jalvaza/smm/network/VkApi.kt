/*
 * Retrofit declarations of VK API methods. Each is a GET whose arguments become query parameters,
 * and every reply is wrapped in VideoGetResponse. Methods returning Single run only when
 * subscribed, while getVideo and getWall return Call objects that the caller must execute. The
 * access token and version are added by AccessTokenInterceptor when it is installed on the client.
 */
package ru.jalvaza.smm.network

import io.reactivex.Single
import retrofit2.Call
import retrofit2.http.Query
import retrofit2.http.GET
import ru.jalvaza.smm.domain.VideoResponse
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.domain.model.User
import ru.jalvaza.smm.domain.model.attachment.WallPost
import ru.jalvaza.smm.domain.w.f.attachments.Poll
import ru.jalvaza.smm.domain.profile.UserProfile
import ru.jalvaza.smm.api.ProfileGroupsResponse
import ru.jalvaza.smm.api.Subscriptions
import ru.jalvaza.smm.api.WallResponse
import ru.jalvaza.smm.user.model.UserInfo

interface VkApi {

    /**
     * All execute endpoints take a code string and differ only in the type their reply is parsed
     * into.
     */
    @GET("execute")
    fun executeProfileInfo(@Query("code") code: String): Single<VideoGetResponse<UserProfile>>

    /**
     * isAnonymous is sent as an integer flag, and add_answers is passed as one prepared string.
     */
    @GET("polls.create")
    fun createPoll(
            @Query("question") question: String,
            @Query("is_anonymous") isAnonymous: Int,
            @Query("owner_id") ownerId: String,
            @Query("add_answers") addAnswers: String
    ): Single<VideoGetResponse<Poll>>

    @GET("wall.delete")
    fun deletePost(@Query("owner_id") ownerId: String,
                   @Query("post_id") postId: String): Single<VideoGetResponse<Int>>


    /**
     * offset defaults to 0, so a call without it returns the first page.
     */
    @GET("video.get")
    fun getVideo(@Query("videos") videos: String,
                 @Query("offset") offset: Int = 0
    ): Call<VideoGetResponse<ItemsResponse<VideoResponse>>>

    /**
     * count and offset page through the wall; extended is sent as an integer flag.
     */
    @GET("wall.get")
    fun getWall(
            @Query("filter") filter: String,
            @Query("owner_id") ownerId: String,
            @Query("count") count: Int,
            @Query("offset") offset: Int,
            @Query("extended") extended: Int): Call<VideoGetResponse<ItemsResponse<WallPost>>>


    @GET("execute")
    fun executeUsers(@Query("code") code: String): Single<VideoGetResponse<List<UserInfo>>>

    /**
     * users.get replies with a list even for one id; FirstProfileMapper picks the first user.
     */
    @GET("users.get")
    fun getProfile(@Query("user_ids") userId: String, @Query("fields") fields: String): Single<VideoGetResponse<List<User>>>

    @GET("execute")
    fun executeSubscriptions(@Query("code") code: String): Single<VideoGetResponse<Subscriptions>>

    /**
     * Like getProfile, this returns a list that FirstGroupMapper reduces to one group.
     */
    @GET("groups.getById")
    fun getGroupDetail(@Query("group_id") groupId: String, @Query("fields") fields: String): Single<VideoGetResponse<List<Group>>>

    @GET("execute")
    fun executeGroups(@Query("code") code: String): Single<VideoGetResponse<List<Group>>>

    /**
     * groupId may be null. Retrofit leaves out null query parameters, so the repost is then sent
     * without a group.
     */
    @GET("wall.repost")
    fun repost(@Query("object") objectId: String, @Query("group_id") groupId: String?): Single<VideoGetResponse<Any>>

    @GET("execute")
    fun executeProfileGroups(@Query("code") code: String
    ): Single<VideoGetResponse<ProfileGroupsResponse>>

    @GET("execute")
    fun executeWall(@Query("code") code: String): Single<VideoGetResponse<WallResponse>>
}
