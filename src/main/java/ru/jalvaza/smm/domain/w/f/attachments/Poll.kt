package ru.jalvaza.smm.domain.w.f.attachments

import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A VK poll attachment; anonymous is 1 for an anonymous poll, 0 for an open one.
 */
@Parcelize
data class Poll(
    @SerializedName("id") val id: String,
    @SerializedName(value = "ownerId", alternate = ["owner_id"]) val ownerId: String,
    @SerializedName("question") val question: String,
    @SerializedName("anonymous") val anonymous: Int,
    @SerializedName("votes") val votes: Int,
    @SerializedName("answers") val answers: List<Answer>
) : Parcelable {
    /** For example, ownerId "-5" and id "7" give "poll-5_7". */
    fun formatPollId(): String = "poll${ownerId}_$id"

    /** The answer texts as the JSON array that polls.create takes in add_answers. */
    fun toAnswersJson(): String = Gson().toJson(answers.map { it.text })

    @Parcelize
    data class Answer(
        @SerializedName("id") val id: String,
        @SerializedName("text") val text: String,
        @SerializedName("votes") val votes: Int,
        @SerializedName("rate") val rate: Float
    ) : Parcelable
}
