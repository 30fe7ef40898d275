/*
 * The VK API replacement: a small HTTP server on loopback that stands in for api.vk.com, which cannot
 * be reached here. It answers the VK API methods the app calls, in API 5.76 shapes ({"response": ...}
 * or {"error": ...}), from the users, groups and posts of vk-data.json, and does the real work: what
 * is posted, deleted or reposted changes what later reads return, searches filter by the query, and
 * counts, offsets and dates are honoured. An "execute" script is recognised by its content. It also
 * serves the upload URLs it hands out, the photos (uploads as sent, others a plain placeholder image)
 * and the video player pages. Run alone: VkApiReplacement.main([port]); the app finds it through the
 * VK API address setting, the system property vk.api.url.
 */
package stubs.vkapi

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors
import javax.imageio.ImageIO

class VkApiReplacement private constructor(private val server: HttpServer, data: JsonObject) {

    class ApiError(val code: Int, message: String) : Exception(message)

    class User(val id: Int, val firstName: String, val lastName: String, val followers: Int, val friends: List<Int>) {
        val name get() = "$firstName $lastName"
    }

    class Group(val id: Int, val name: String, val members: Int, val managed: Boolean, val member: Boolean, val closed: Int)

    class Post(
        val owner: Int, val id: Int, var date: Long, val text: String, var likes: Int, val comments: Int, var reposts: Int,
        val views: Int, val attachments: List<Map<String, Any>>, val postponed: Boolean, val signer: Int?, val copyOf: Post?, val ads: Int
    )

    /** The address of the API methods, e.g. http://127.0.0.1:40123/method/: the value of vk.api.url. */
    val methodUrl: String
    val baseUrl: String
    val token: String = data["token"].asString
    val me: Int = data["me"].asInt
    val users = LinkedHashMap<Int, User>()
    val groups = LinkedHashMap<Int, Group>()
    val posts = mutableListOf<Post>()
    /** Every attachment object by its attachments-string key, e.g. "photo-2003_501". */
    private val media = HashMap<String, Map<String, Any>>()
    /** Bytes of the uploaded files by upload id, then of the saved photos by key. */
    val uploads = HashMap<String, ByteArray>()
    val photoFiles = HashMap<String, ByteArray>()
    private var nextId = 10000
    private val startSeconds = System.currentTimeMillis() / 1000

    init {
        baseUrl = "http://127.0.0.1:${server.address.port}/"
        methodUrl = baseUrl + "method/"
        for (u in data["users"].asJsonArray.map { it.asJsonObject }) {
            users[u["id"].asInt] = User(u["id"].asInt, u["first_name"].asString, u["last_name"].asString, u["followers"].asInt,
                u["friends"]?.asJsonArray?.map { it.asInt }.orEmpty())
        }
        for (g in data["groups"].asJsonArray.map { it.asJsonObject }) {
            groups[g["id"].asInt] = Group(g["id"].asInt, g["name"].asString, g["members"].asInt, g.flag("managed"), g.flag("member"),
                g["closed"]?.asInt ?: 0)
        }
        for (p in data["posts"].asJsonArray.map { it.asJsonObject }) {
            val repeat = p["repeat"]?.asInt ?: 1
            for (i in 0 until repeat) {
                val owner = p["owner"].asInt
                val copy = p["copy_of"]?.asJsonArray?.let { c -> posts.first { it.owner == c[0].asInt && it.id == c[1].asInt } }
                val hours = p["hours"].asDouble + i * (p["every_hours"]?.asDouble ?: 0.0)
                val text = if (repeat > 1) "${p["text"].asString} ${i + 1}" else p["text"].asString
                posts += Post(owner, p["id"].asInt + i, startSeconds - (hours * 3600).toLong(), text, p["likes"].asInt + i * 7,
                    p["comments"].asInt + i % 5, p["reposts"].asInt + i % 3, p["views"].asInt + i * 100,
                    p["attachments"]?.asJsonArray?.map { attachment(owner, it.asJsonObject) }.orEmpty(), p.flag("postponed"),
                    p["signer"]?.asInt, copy, 0)
            }
        }
        server.createContext("/") { exchange -> handle(exchange) }
        server.executor = Executors.newCachedThreadPool()
        server.start()
    }

    fun stop() = server.stop(0)

    private fun JsonObject.flag(name: String) = this[name]?.asBoolean ?: false

    private fun handle(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.path
            val body = exchange.requestBody.readBytes()
            when {
                path.startsWith("/method/") -> {
                    val params = decode(exchange.requestURI.rawQuery) +
                        if (exchange.requestHeaders.getFirst("Content-Type")?.startsWith("application/x-www-form-urlencoded") == true) {
                            decode(String(body, Charsets.UTF_8))
                        } else emptyMap()
                    val answer = try {
                        mapOf("response" to call(path.removePrefix("/method/"), params))
                    } catch (e: ApiError) {
                        mapOf("error" to mapOf("error_code" to e.code, "error_msg" to e.message))
                    }
                    reply(exchange, 200, "application/json; charset=utf-8", Gson().toJson(answer).toByteArray())
                }
                path == "/upload/photo" -> {
                    val id = "upload${nextId()}"
                    uploads[id] = firstFile(exchange, body)
                    reply(exchange, 200, "application/json", Gson().toJson(mapOf("server" to 1, "photo" to id, "hash" to "h$id")).toByteArray())
                }
                path == "/upload/video" -> {
                    val videoId = decode(exchange.requestURI.rawQuery)["video_id"] ?: ""
                    val bytes = firstFile(exchange, body)
                    uploads["video$videoId"] = bytes
                    reply(exchange, 200, "application/json", Gson().toJson(mapOf("size" to bytes.size, "video_id" to videoId.toInt())).toByteArray())
                }
                path.startsWith("/photo/") -> {
                    val key = path.removePrefix("/photo/").removeSuffix(".png")
                    reply(exchange, 200, "image/png", photoFiles[key] ?: placeholder(key))
                }
                // The page here shows only the word Video and the query text, while the real
                // player page plays the video.
                path == "/video_ext.php" ->
                    reply(exchange, 200, "text/html; charset=utf-8", "<html><body>Video ${exchange.requestURI.query}</body></html>".toByteArray())
                else -> reply(exchange, 404, "text/plain", "Not found".toByteArray())
            }
        } catch (e: Exception) {
            reply(exchange, 500, "text/plain", e.toString().toByteArray())
        }
    }

    private fun reply(exchange: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun decode(query: String?): Map<String, String> = query.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
        val parts = it.split("=", limit = 2)
        URLDecoder.decode(parts[0], "UTF-8") to URLDecoder.decode(parts.getOrElse(1) { "" }, "UTF-8")
    }

    /** The content of the first part of a multipart/form-data body. */
    private fun firstFile(exchange: HttpExchange, body: ByteArray): ByteArray {
        val boundary = ("--" + exchange.requestHeaders.getFirst("Content-Type").substringAfter("boundary=").trim('"')).toByteArray()
        val start = indexOf(body, "\r\n\r\n".toByteArray(), indexOf(body, boundary, 0)) + 4
        val end = indexOf(body, "\r\n".toByteArray() + boundary, start)
        if (start < 4 || end < 0) throw ApiError(100, "No file uploaded")
        return body.copyOfRange(start, end)
    }

    private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
        if (from < 0) return -1
        for (i in from..data.size - pattern.size) {
            if (pattern.indices.all { data[i + it] == pattern[it] }) return i
        }
        return -1
    }

    /** A plain image in one colour of the key, for every photo nobody uploaded. */
    private fun placeholder(key: String): ByteArray {
        val image = BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB)
        val graphics = image.createGraphics()
        graphics.color = Color.getHSBColor((key.hashCode() and 0xff) / 255f, 0.35f, 0.85f)
        graphics.fillRect(0, 0, image.width, image.height)
        graphics.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    @Synchronized
    private fun nextId() = nextId++

    private fun photoUrl(key: String) = "${baseUrl}photo/$key.png"

    // ---- the objects in API 5.76 shapes ----

    private fun attachment(owner: Int, a: JsonObject): Map<String, Any> {
        val type = a["type"].asString
        val id = a["id"]?.asInt ?: 0
        val body: Map<String, Any> = when (type) {
            "photo" -> photo(owner, id, a["width"].asInt, a["height"].asInt)
            "video" -> mapOf("id" to id, "owner_id" to owner, "title" to a["title"].asString, "description" to a["description"].asString,
                "duration" to a["duration"].asInt, "views" to a["views"].asInt, "date" to startSeconds, "width" to 1280, "height" to 720,
                "photo_320" to photoUrl("video${owner}_$id"), "photo_800" to photoUrl("video${owner}_$id"))
            "link" -> mapOf("url" to a["url"].asString, "title" to a["title"].asString, "description" to a["description"].asString)
            "doc" -> mapOf("id" to id, "owner_id" to owner, "title" to a["title"].asString, "size" to a["size"].asLong, "ext" to a["ext"].asString,
                "url" to "${baseUrl}doc/${owner}_$id", "date" to startSeconds, "type" to 1)
            "poll" -> poll(owner, id, a["question"].asString, a["anonymous"].asInt, a["answers"].asJsonArray.map { it.asString },
                a["votes"].asJsonArray.map { it.asInt })
            "audio" -> mapOf("id" to id, "owner_id" to owner, "artist" to a["artist"].asString, "title" to a["title"].asString,
                "duration" to a["duration"].asInt, "url" to "")
            else -> throw IllegalArgumentException("Unknown attachment type $type")
        }
        if (type != "link") media["$type${owner}_$id"] = body
        return mapOf("type" to type, type to body)
    }

    private fun photo(owner: Int, id: Int, width: Int, height: Int): Map<String, Any> {
        // Every size key points to the same URL and image here, while the real photo_75 to
        // photo_807 are copies in different sizes.
        val url = photoUrl("${owner}_$id")
        return mapOf("id" to id, "album_id" to -7, "owner_id" to owner, "width" to width, "height" to height, "text" to "",
            "date" to startSeconds, "photo_75" to url, "photo_130" to url, "photo_604" to url, "photo_807" to url)
    }

    private fun poll(owner: Int, id: Int, question: String, anonymous: Int, answers: List<String>, votes: List<Int>): Map<String, Any> {
        val total = votes.sum()
        return mapOf("id" to id, "owner_id" to owner, "created" to startSeconds, "question" to question, "votes" to total,
            "anonymous" to anonymous, "answers" to answers.mapIndexed { i, text ->
                mapOf("id" to i + 1, "text" to text, "votes" to votes[i], "rate" to if (total == 0) 0.0 else votes[i] * 100.0 / total)
            })
    }

    /**
     * Every user object here carries the photos, followers_count and counters whatever fields the
     * call lists, while the real API adds such fields only when asked: its users.get then gives
     * only ids and names, and its friends.get gives bare ids.
     */
    private fun userShape(u: User): Map<String, Any> {
        val url = photoUrl("user${u.id}")
        return mapOf("id" to u.id, "first_name" to u.firstName, "last_name" to u.lastName, "screen_name" to "id${u.id}",
            "photo_50" to url, "photo_100" to url, "photo_200" to url, "photo_400_orig" to url, "followers_count" to u.followers,
            "counters" to mapOf("friends" to u.friends.size))
    }

    /**
     * members_count comes back on every call here, whereas the real groups.getById and groups.get
     * give it only when fields asks for it.
     */
    private fun groupShape(g: Group): Map<String, Any> {
        val url = photoUrl("group${g.id}")
        return mapOf("id" to g.id, "name" to g.name, "screen_name" to "club${g.id}", "is_closed" to g.closed, "type" to "page",
            "is_admin" to if (g.managed) 1 else 0, "is_member" to if (g.member) 1 else 0, "members_count" to g.members,
            "photo_50" to url, "photo_100" to url, "photo_200" to url)
    }

    private fun postShape(p: Post): Map<String, Any> {
        val shape = mutableMapOf<String, Any>("id" to p.id, "owner_id" to p.owner, "from_id" to p.owner, "date" to p.date,
            "marked_as_ads" to p.ads, "post_type" to if (p.postponed) "postpone" else "post", "text" to p.text,
            "comments" to mapOf("count" to p.comments), "likes" to mapOf("count" to p.likes), "reposts" to mapOf("count" to p.reposts),
            "views" to mapOf("count" to p.views))
        if (p.attachments.isNotEmpty()) shape["attachments"] = p.attachments
        p.signer?.let { shape["signer_id"] = it }
        p.copyOf?.let { shape["copy_history"] = listOf(postShape(it)) }
        return shape
    }

    /** The posts with the users and groups they name (owners, reposted owners, signers). */
    private fun withOwners(items: List<Post>, shape: (Post) -> Map<String, Any>, postsKey: String): Map<String, Any> {
        val ids = items.flatMap { listOfNotNull(it.owner, it.copyOf?.owner, it.signer) }.toSet()
        return mapOf(postsKey to items.map(shape), "profiles" to ids.filter { it > 0 }.mapNotNull { users[it] }.map(::userShape),
            "groups" to ids.filter { it < 0 }.mapNotNull { groups[-it] }.map(::groupShape))
    }

    private fun newsShape(p: Post) = postShape(p) + mapOf("source_id" to p.owner, "post_id" to p.id, "type" to "post")

    // ---- the methods ----

    @Synchronized
    fun call(method: String, params: Map<String, String>): Any {
        // oauth.authorize is answered here as an API method that hands out the token with no
        // credentials, while the real VK API authorizes through separate OAuth pages, not under
        // method/.
        if (method != "oauth.authorize" && params["access_token"] != token) throw ApiError(5, "User authorization failed: invalid access_token")
        // Calls are never throttled here, whereas the real VK API refuses too many calls per
        // second with error 6.
        return when (method) {
            "oauth.authorize" -> mapOf("access_token" to token, "user_id" to me, "expires_in" to 0)
            "execute" -> execute(params["code"] ?: throw ApiError(100, "code is undefined"))
            "users.get" -> (params["user_ids"]?.split(",")?.map { it.trim().toInt() } ?: listOf(me))
                .map { userShape(users[it] ?: throw ApiError(113, "Invalid user id")) }
            "users.search" -> counted(searchUsers(params["q"].orEmpty()).map(::userShape), params)
            "friends.get" -> counted(users.getValue(me).friends.mapNotNull { users[it] }.map(::userShape), params)
            "groups.get" -> counted(groups.values.filter { if (params["filter"] == "moder") it.managed else it.member }
                .map { if (params["extended"] == "1") groupShape(it) else it.id }, params)
            "groups.getById" -> (params["group_ids"] ?: params["group_id"] ?: throw ApiError(100, "group_id is undefined")).split(",")
                .map { groupShape(groups[it.trim().removePrefix("-").toInt()] ?: throw ApiError(100, "Invalid group id")) }
            "groups.search" -> counted(searchGroups(params["q"].orEmpty()).map(::groupShape), params)
            "wall.get" -> wallGet(params)
            "wall.post" -> wallPost(params)
            "wall.delete" -> {
                val owner = params.int("owner_id")
                checkCanPost(owner)
                if (!posts.removeIf { it.owner == owner && it.id == params.int("post_id") }) throw ApiError(100, "Post not found")
                1
            }
            "wall.repost" -> wallRepost(params)
            "newsfeed.get" -> newsfeed(params["source_ids"].orEmpty(), params["start_time"]?.toLong() ?: 0,
                params["start_from"]?.toIntOrNull() ?: 0, params["count"]?.toInt() ?: 50)
            "polls.create" -> {
                val owner = params.int("owner_id")
                val answers = JsonParser().parse(params["add_answers"] ?: "[]").asJsonArray.map { it.asString }
                val poll = poll(owner, nextId(), params["question"] ?: throw ApiError(100, "question is undefined"),
                    params["is_anonymous"]?.toInt() ?: 0, answers, answers.map { 0 })
                media["poll${owner}_${poll["id"]}"] = poll
                poll
            }
            "video.get" -> counted(params["videos"].orEmpty().split(",").mapNotNull { media["video${it.trim()}"] }.map { v ->
                v + ("player" to "${baseUrl}video_ext.php?oid=${v["owner_id"]}&id=${v["id"]}")
            }, params)
            "video.save" -> {
                val owner = params["group_id"]?.let { -it.toInt() } ?: me
                val id = nextId()
                media["video${owner}_$id"] = mapOf("id" to id, "owner_id" to owner, "title" to params["title"].orEmpty(), "description" to "",
                    "duration" to 0, "views" to 0, "date" to System.currentTimeMillis() / 1000, "width" to 1280, "height" to 720,
                    "photo_320" to photoUrl("video${owner}_$id"))
                mapOf("upload_url" to "${baseUrl}upload/video?video_id=$id", "video_id" to id, "owner_id" to owner,
                    "title" to params["title"].orEmpty(), "description" to "", "access_key" to "k$id")
            }
            "photos.getWallUploadServer" -> mapOf("upload_url" to "${baseUrl}upload/photo", "album_id" to -14, "user_id" to me)
            "photos.saveWallPhoto" -> {
                // Only the photo value is checked here and server and hash are ignored, whereas
                // the real photos.saveWallPhoto rejects a wrong hash.
                val bytes = uploads.remove(params["photo"]) ?: throw ApiError(121, "Invalid hash")
                val owner = params["group_id"]?.toInt()?.let { -it } ?: params["user_id"]?.toInt() ?: me
                val image = ImageIO.read(bytes.inputStream()) ?: throw ApiError(129, "Invalid photo")
                val photo = photo(owner, nextId(), image.width, image.height)
                photoFiles["${owner}_${photo["id"]}"] = bytes
                media["photo${owner}_${photo["id"]}"] = photo
                listOf(photo)
            }
            else -> throw ApiError(3, "Unknown method passed: $method")
        }
    }

    private fun Map<String, String>.int(name: String) = this[name]?.toIntOrNull() ?: throw ApiError(100, "$name is undefined")

    private fun counted(items: List<Any>, params: Map<String, String>): Map<String, Any> {
        val offset = params["offset"]?.toInt() ?: 0
        // Without count, every item comes back here, whereas the real users.search and
        // groups.search return 20 by default.
        val count = params["count"]?.toInt() ?: items.size
        return mapOf("count" to items.size, "items" to items.drop(offset).take(count))
    }

    private fun searchUsers(q: String) = users.values.filter { it.id != me && it.name.contains(q.trim(), ignoreCase = true) }

    private fun searchGroups(q: String) = groups.values.filter { it.name.contains(q.trim(), ignoreCase = true) }

    private fun checkCanPost(owner: Int) {
        // Posting here is allowed only on the user's own wall or on a managed group's wall, while
        // the real API also lets a user post on walls whose owners allow it.
        if (owner != me && groups[-owner]?.managed != true) throw ApiError(214, "Access to adding post denied")
    }

    private fun wall(owner: Int, filter: String?): List<Post> = posts.filter {
        it.owner == owner && when (filter) {
            "postponed" -> it.postponed
            "owner", "all", null -> !it.postponed
            else -> throw ApiError(100, "Invalid filter")
        }
    }.sortedWith(compareByDescending<Post> { it.date }.thenByDescending { it.id })

    private fun wallGet(params: Map<String, String>): Map<String, Any> {
        val owner = params.int("owner_id")
        if (params["filter"] == "postponed") checkCanPost(owner)
        val all = wall(owner, params["filter"])
        // count is taken as given here, whereas the real wall.get returns at most 100 posts per
        // call.
        val page = all.drop(params["offset"]?.toInt() ?: 0).take(params["count"]?.toInt() ?: 20)
        return if (params["extended"] == "1") mapOf("count" to all.size) + withOwners(page, ::postShape, "items")
        else mapOf("count" to all.size, "items" to page.map(::postShape))
    }

    private fun wallPost(params: Map<String, String>): Map<String, Any> {
        val owner = params.int("owner_id")
        checkCanPost(owner)
        val attachments = params["attachments"].orEmpty().split(",").filter { it.isNotBlank() }.map { key ->
            val type = key.trim().takeWhile { it.isLetter() }
            mapOf("type" to type, type to (media[key.trim()] ?: throw ApiError(100, "Invalid attachment: $key")))
        }
        val message = params["message"].orEmpty()
        if (message.isBlank() && attachments.isEmpty()) throw ApiError(100, "message or attachments are required")
        val now = System.currentTimeMillis() / 1000
        val publishDate = params["publish_date"]?.let { it.toLongOrNull() ?: throw ApiError(100, "Invalid publish_date") }
        val post = Post(owner, nextId(), publishDate ?: now, message, 0, 0, 0, 0, attachments, publishDate != null && publishDate > now,
            if (params["signed"] == "1") me else null, null, params["mark_as_ads"]?.toInt() ?: 0)
        posts += post
        return mapOf("post_id" to post.id)
    }

    private fun wallRepost(params: Map<String, String>): Map<String, Any> {
        val match = Regex("wall(-?\\d+)_(\\d+)").matchEntire(params["object"].orEmpty()) ?: throw ApiError(100, "Invalid object")
        val original = posts.firstOrNull { it.owner == match.groupValues[1].toInt() && it.id == match.groupValues[2].toInt() }
            ?: throw ApiError(100, "Post not found")
        val target = params["group_id"]?.let { -it.toInt() } ?: me
        checkCanPost(target)
        val copy = Post(target, nextId(), System.currentTimeMillis() / 1000, params["message"].orEmpty(), 0, 0, 0, 0, emptyList(), false,
            null, original, 0)
        posts += copy
        original.reposts++
        return mapOf("success" to 1, "post_id" to copy.id, "reposts_count" to original.reposts, "likes_count" to original.likes)
    }

    private fun newsfeed(sourceIds: String, startTime: Long, offset: Int, count: Int): Map<String, Any> {
        // With no source_ids the feed here is empty, while the real newsfeed.get then returns news
        // from all of the user's subscriptions.
        val sources = sourceIds.split(",").filter { it.isNotBlank() }.map { it.trim().toInt() }.toSet()
        val all = posts.filter { it.owner in sources && !it.postponed && it.date >= startTime }.sortedByDescending { it.date }
        val page = all.drop(offset).take(count)
        val result = withOwners(page, ::newsShape, "items")
        return if (offset + count < all.size) result + ("next_from" to (offset + count).toString()) else result
    }

    // ---- execute: the app's own scripts, recognised by their content ----

    private fun execute(code: String): Any {
        fun quoted(name: String) = Regex("\"$name\":\"((?:\\\\.|[^\"\\\\])*)\"").find(code)?.groupValues?.get(1)
            ?.replace("\\\"", "\"")?.replace("\\\\", "\\")
        // The script is never run here: a script that matches none of these patterns fails with
        // error 12, and the search scripts get at most 50 results whatever count they ask for,
        // while the real execute runs any valid script as written.
        return when {
            code.contains("photo_400_orig") && code.contains("groupsCount") -> {
                val u = users.getValue(me)
                mapOf("firstName" to u.firstName, "lastName" to u.lastName, "avatar" to photoUrl("user$me"),
                    "managedGroupsCount" to groups.values.count { it.managed }, "profileId" to me)
            }
            code.contains("\"filter\":\"moder\"") && code.contains("\"profile\": profile") ->
                mapOf("profile" to userShape(users.getValue(me)), "groups" to groups.values.filter { it.managed }.map(::groupShape))
            code.startsWith("return {\"users\"") -> {
                val result = mutableMapOf<String, Any>("groups" to groups.values.filter { it.member }.map(::groupShape))
                if (!code.startsWith("return {\"users\": null")) {
                    result["users"] = users.getValue(me).friends.mapNotNull { users[it] }.map(::userShape)
                }
                result
            }
            code.contains("API.users.search") -> searchUsers(quoted("q").orEmpty()).take(50).map(::userShape)
            code.contains("API.groups.search") -> searchGroups(quoted("q").orEmpty()).take(50).map(::groupShape)
            code.contains("API.newsfeed.get") -> {
                val all = newsfeed(quoted("source_ids").orEmpty(), quoted("start_time")?.toLong() ?: 0, 0, 2500)
                mapOf("posts" to all.getValue("items"), "groups" to all.getValue("groups"), "profiles" to all.getValue("profiles"))
            }
            code.contains("API.wall.get") && code.startsWith("var sources = [") -> {
                val sources = code.substringAfter("[").substringBefore("]").split(",").filter { it.isNotBlank() }.map { it.trim().toInt() }
                withOwners(sources.flatMap { wall(it, "owner").take(20) }, ::postShape, "posts")
            }
            else -> throw ApiError(12, "Unable to compile code")
        }
    }

    companion object {
        /** Starts the server on loopback, on the given port or a free one, with the data of vk-data.json. */
        fun start(port: Int = 0): VkApiReplacement {
            val text = VkApiReplacement::class.java.getResourceAsStream("/vk-data.json")!!.reader(Charsets.UTF_8).readText()
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            return VkApiReplacement(server, JsonParser().parse(text).asJsonObject)
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toInt() ?: 0)
            println("VK API replacement: ${server.methodUrl}")
        }
    }
}
