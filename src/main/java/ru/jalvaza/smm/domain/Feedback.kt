/*
 * Feedback message that Gson writes under the keys email, subject and body; each field defaults to
 * an empty string.
 */
package ru.jalvaza.smm.domain

import com.google.gson.annotations.SerializedName

class Feedback(
    @SerializedName("email")
    val email: String? = "",

    @SerializedName("subject")
    val subject: String? = "",

    @SerializedName("body")
    val body: String? = ""
)
