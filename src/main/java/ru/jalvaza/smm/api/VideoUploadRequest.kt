package ru.jalvaza.smm.api

import java.io.File

import org.json.JSONObject

class VideoUploadRequest(
    private val video: File,
    private val groupId: Long,
    private val callback: (Map<String, Any>) -> Unit,
) : com.vk.sdk.k.i_2() {
    override fun j(): com.vk.sdk.k.f_2 {
        com.vk.sdk.m.c_2.b("title", video.nameWithoutExtension)
        // A groupId of 0 leaves group_id out; any other value is sent as is.
        return if (groupId != 0L) {
            com.vk.sdk.k.a
                .b()
                .a(
                    com.vk.sdk.m.c_2.b(
                        "title",
                        video.nameWithoutExtension,
                        "group_id",
                        groupId,
                    ),
                )
        } else {
            com.vk.sdk.k.a
                .b()
                .a(
                    com.vk.sdk.m.c_2.b(
                        "title",
                        video.nameWithoutExtension,
                    ),
                )
        }
    }

    // Hands the saved video's data to the callback
    override fun a(response: JSONObject?): com.vk.sdk.k.f_2 {
        val videoInfo = com.vk.sdk.m.a.a(response)
        // The callback runs before the follow-up request is built, so it sees the data even if
        // that request fails.
        callback(videoInfo)
        return com.vk.sdk.k.a
            .c()
            .a(com.vk.sdk.k.d_2.a("count", "1"))
    }

    override fun a(uploadUrl: String): com.vk.sdk.k.j.e_2 =
        com.vk.sdk.k.j.e_2(com.vk.sdk.k.j.b.a(uploadUrl, video))
}
