/*
 * Gson-filled count, 0 when the key is absent; its setter is private.
 */
package ru.jalvaza.smm.domain.model.attachment

import com.google.gson.annotations.SerializedName

class Counter {
    @SerializedName("count")
    var count: Int = 0
        private set
}
