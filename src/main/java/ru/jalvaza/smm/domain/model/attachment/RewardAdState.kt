package ru.jalvaza.smm.domain.model.attachment

import com.google.gson.annotations.SerializedName

/**
 * Represents RewardAd state with time of last try and attempts count.
 *
 * @param lastTryTime timestamp of last attempt
 * @param attemptsCount  attempts count
 */
class RewardAdState constructor(
    @SerializedName("lastTryTime")
    val lastTryTime: Long,
    @SerializedName("triesCount")
    val attemptsCount: Int
) {

    /**
     * A new state counts the current try as the first, stamped with the current time in
     * milliseconds.
     */
    constructor() : this(System.currentTimeMillis(), 1)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RewardAdState) return false

        if (lastTryTime != other.lastTryTime) return false
        if (attemptsCount != other.attemptsCount) return false

        return true
    }

    /**
     * Combines the same two fields as equals, so equal states hash alike.
     */
    override fun hashCode(): Int {
        var result = lastTryTime.hashCode()
        result = 31 * result + attemptsCount
        return result
    }

    override fun toString(): String {
        return "RewardAdState(lastTryTime=$lastTryTime, attemptsCount=$attemptsCount)"
    }
}
