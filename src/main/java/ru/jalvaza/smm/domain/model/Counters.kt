/*
 * Gson-mapped holder for a friends count read from the "friends" key, with value equality on that
 * count alone.
 */
package ru.jalvaza.smm.domain.model

import com.google.gson.annotations.SerializedName

class Counters {
    @SerializedName("friends")
    var friends: Int? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Counters) return false

        if (friends != other.friends) return false

        return true
    }

    /**
     * A null count and a count of 0 both hash to 0, though equals still tells them apart.
     */
    override fun hashCode(): Int {
        return friends ?: 0
    }

    override fun toString(): String {
        return "Counters(friends=$friends)"
    }
}
