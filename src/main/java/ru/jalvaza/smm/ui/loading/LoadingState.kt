/*
 * Describes one screen update: either loading in progress, or a finished result that carries a
 * flag for empty versus content, a text, or a string resource. Instances come only from the
 * Factory methods. fromThrowable uses the exception's own text for a QuasarException and the
 * error_unknown resource for anything else.
 */
package ru.jalvaza.smm.ui.loading

import ru.jalvaza.smm.R
import ru.jalvaza.smm.model.exceptions.QuasarException

class LoadingState private constructor(
        private val loading: Boolean,
        val flag: Boolean? = null,
        val message: String? = null,
        val messageResId: Int? = null,
        private val errorCode: String? = null
) {

    companion object Factory {
        fun failure(messageResId: Int, errorCode: String) = LoadingState(loading = false, messageResId = messageResId, errorCode = errorCode)
        fun message(message: String?) = LoadingState(loading = false, message = message)
        fun fromThrowable(t: Throwable): LoadingState =
                if (t is QuasarException) message(t.msg) else failure(R.string.error_unknown, "")

        fun loading(loading: Boolean) = LoadingState(loading)
        fun flag(flag: Boolean) = LoadingState(loading = false, flag = flag)
    }

    /**
     * Returns true if message, messageResId or errorCode is set. So message(null) gives false, and
     * that state is then handled as a flag update with a null flag.
     */
    fun hasMessage() = !(message == null && messageResId == null && errorCode == null)
    fun isLoading() = loading
}
