/*
 * Holds one feed post ready for display, built from a WallPost, its owning group and, for reposts,
 * the original post and that post's group. The companion's createFromWallPost picks the parent
 * post and passes everything to buildPostCard. buildPostCard scales dates to milliseconds and
 * falls back to empty or zero values when data is missing. Instances move between Android
 * components as a Parcelable and through Gson by their SerializedName keys. Attachments are
 * grouped by type once, at construction, to back the photo and video accessors.
 */
package ru.jalvaza.smm.domain.model.attachment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import ru.jalvaza.smm.common.ParcelableItem
import ru.jalvaza.smm.domain.model.Group
import ru.jalvaza.smm.ui.readBoolean
import ru.jalvaza.smm.ui.writeBoolean
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * As a data class, equals and hashCode cover every constructor parameter, including the mutable
 * favorite, isLast, isAds and signerName, so changing any of them changes equality.
 */
data class PostCard(
    @SerializedName("id") val id: Int,
    @SerializedName("groupImage") val groupImage: String?,
    @SerializedName("groupTitle") val groupTitle: String,
    @SerializedName("postDate") val postDate: Long,
    @SerializedName("postText") val postText: String,
    @SerializedName("likesCount") val likesCount: Int,
    @SerializedName("commentsCount") val commentsCount: Int,
    @SerializedName("sharesCount") val sharesCount: Int,
    @SerializedName("viewsCount") val viewsCount: Int,
    @SerializedName("ownerId") val ownerId: Int,
    @SerializedName("attachments") val attachments: List<Attachment> = listOf(),
    //parent
    @SerializedName("parentGroupImage") val parentGroupImage: String? = null,
    @SerializedName("parentGroupTitle") val parentGroupTitle: String? = null,
    @SerializedName("parentPostDate") val parentPostDate: String,
    @SerializedName("postDateFormatted") val postDateFormatted: String = dateFormat.format(Date(postDate)),
    @SerializedName("favorite") private var favorite: Boolean = false,
    // postponed
    @SerializedName("isPostponed") val isPostponed: Boolean = false,
    @SerializedName("isLast") var isLast: Boolean = false,

    @SerializedName("groupMembersCount") val groupMembersCount: Int = 0,
    @SerializedName("isAds") var isAds: Int = 0,
    @SerializedName("signerName") var signerName: String? = null,
) : ParcelableItem {


    /**
     * Computed once from the immutable attachments list, so it stays in step with it; two photos
     * and one video give a photo key with two entries and a video key with one.
     */
    @Expose
    val attachmentsByType: Map<String, List<Attachment>> = attachments.groupBy { it.type }

    /**
     * Reads positionally in exactly the order writeToParcel writes, so any field added or moved
     * there must move here too; the trailing three booleans are favorite, isPostponed and isLast,
     * and the !! reads expect groupTitle, postText, parentPostDate and postDateFormatted to be
     * present.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.createTypedArrayList(Attachment.CREATOR)!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readBoolean(),
        parcel.readBoolean(),
        parcel.readBoolean()
    )

    companion object {
        // Shared by every instance and bound to the device locale at class load; it formats both
        // postDateFormatted's default and parent dates.
        val dateFormat = SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault())

        // @JvmField exposes CREATOR as a static field, which is where the Android framework looks
        // for a Parcelable's creator.
        @JvmField
        val CREATOR: Parcelable.Creator<PostCard> = object : Parcelable.Creator<PostCard> {
            override fun createFromParcel(parcel: Parcel): PostCard {
                return PostCard(parcel)
            }

            override fun newArray(size: Int): Array<PostCard?> {
                return arrayOfNulls(size)
            }
        }

        private fun buildPostCard(
            post: WallPost,
            group: Group?,
            parent: WallPost?,
            parentGroup: Group?,
            isPostponed: Boolean,
            signerName: String?
        ): PostCard {
            // For a repost, the text and attachments come from the original post, while id, owner,
            // counters and date stay those of the reposting post.
            val actualParent = parent ?: post
            // Dates arrive in seconds and are scaled for Date, e.g. 1_700_000_000 becomes
            // 1_700_000_000_000; without a parent, 0 milliseconds is formatted.
            val parentPostDate = dateFormat.format(Date(parent?.postDate?.times(1000) ?: 0))
            return PostCard(
                id = post.postId ?: 0,
                groupImage = group?.bestImage,
                groupTitle = group?.name ?: "",
                postDate = post.postDate * 1000,
                postText = actualParent.text ?: "",
                likesCount = post.likes?.count ?: 0,
                commentsCount = post.comments?.count ?: 0,
                sharesCount = post.reposts?.count ?: 0,
                viewsCount = post.views?.count ?: 0,
                ownerId = post.ownerId,
                attachments = actualParent.attachments ?: listOf(),
                parentGroupImage = parentGroup?.image,
                parentGroupTitle = parentGroup?.name,
                parentPostDate = parentPostDate,
                isPostponed = isPostponed,
                groupMembersCount = group?.membersCount ?: 0,
                isAds = post.markedAsAds ?: 0,
                signerName = signerName
            )
        }

        fun createFromWallPost(
            post: WallPost,
            group: Group?,
            parentGroup: Group?,
            isPostponed: Boolean,
            signerName: String?
        ): PostCard {
            // Only the first copyHistory entry is treated as the parent; a null history gives a
            // null parent, so the post itself supplies the content.
            val parentPost = post.copyHistory?.get(0)
            return buildPostCard(
                post,
                group,
                parentPost,
                parentGroup,
                isPostponed,
                signerName
            )
        }
    }

    val photos: List<Attachment>
        get() = attachmentsByType["photo"] ?: emptyList()

    val videos: List<Attachment>
        get() = attachmentsByType["video"] ?: emptyList()


    /**
     * Returns vk specific id of this news.
     */
    fun wallId() = "wall" + ownerId + "_" + id

    /**
     * Determines if this post was published on the same day as that.
     */
    fun isSameDay(that: Date): Boolean {
        // Both calendars use the default time zone, so same day and same month are judged by the
        // device's local clock.
        val thisC = Calendar.getInstance()
        val thatC = Calendar.getInstance()
        thisC.time = that
        thatC.time = Date(postDate)
        return (thisC[Calendar.YEAR] == thatC[Calendar.YEAR]
                && thisC[Calendar.DAY_OF_YEAR] == thatC[Calendar.DAY_OF_YEAR])

    }

    /**
     * Determines if this post was published in the same month as that.
     */
    fun isSameMonth(that: Date): Boolean {
        val thisC = Calendar.getInstance()
        val thatC = Calendar.getInstance()
        thisC.time = that
        thatC.time = Date(postDate)
        return (thisC[Calendar.YEAR] == thatC[Calendar.YEAR]
                && thisC[Calendar.MONTH] == thatC[Calendar.MONTH])
    }

    val postId: Int
        get() = id

    /**
     * Mutates this instance in place rather than copying it, so every holder of the reference sees
     * the new value; the flag is also written to the parcel.
     */
    fun setFavorite(favorite: Boolean) {
        this.favorite = favorite
    }

    fun isFavorite(): Boolean {
        return favorite
    }

    /**
     * The sum of likes, shares and comments per member, as a percentage: 40 + 5 + 5 with 1000
     * members gives 5.0. Because the division is on doubles, zero members yields Infinity, or NaN
     * when the sum is also zero.
     */
    val engagementRate: Double
        get() = (likesCount + sharesCount + commentsCount).toDouble() / groupMembersCount * 100

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(groupImage)
        parcel.writeString(groupTitle)
        parcel.writeLong(postDate)
        parcel.writeString(postText)
        parcel.writeInt(likesCount)
        parcel.writeInt(commentsCount)
        parcel.writeInt(sharesCount)
        parcel.writeInt(viewsCount)
        parcel.writeInt(ownerId)
        parcel.writeTypedList(attachments)
        parcel.writeString(parentGroupImage)
        parcel.writeString(parentGroupTitle)
        parcel.writeString(parentPostDate)
        parcel.writeString(postDateFormatted)
        parcel.writeBoolean(favorite)
        parcel.writeBoolean(isPostponed)
        parcel.writeBoolean(isLast)
    }
}
