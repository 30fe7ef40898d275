/*
 * Sends Feedback objects to the Firebase Realtime Database under feedback/<userId>/<formatted
 * time> and reports each write as an RxJava Completable. The constructor also attaches a listener
 * to the database root that only logs data changes and cancellations.
 */
package ru.jalvaza.smm.feedback

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import ru.jalvaza.smm.domain.Feedback
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FbDatabase {

    private val database: DatabaseReference
    /**
     * The formatted time becomes a child key with one-second resolution. Two sends from the same
     * user within one second therefore share a key, and the later write replaces the earlier one.
     */
    private val dateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ssZ", Locale.getDefault())

    init {
        database = FirebaseDatabase
            .getInstance()
            .reference
        // The listener is attached once per FbDatabase instance and is never removed.
        database
            .addValueEventListener(
                FirebaseLoggingListener()
            )
    }

    companion object {
        val feedbackPath = "feedback"
    }

    class FirebaseLoggingListener : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            Timber
                .d("Firebase complete")
        }

        override fun onCancelled(error: DatabaseError) {
            Timber.d("Firebase error ${error.message}")
        }
    }

    /**
     * Completable.create runs its block on each subscribe. Nothing is written until someone
     * subscribes, and every new subscription writes a new entry.
     */
    fun sendFeedback(userId: String, feedback: Feedback) = Completable
        .create {
            database.child(feedbackPath)
                .child(userId)
                .child(dateFormat.format(Date()))
                .setValue(
                    feedback,
                    FeedbackCompletionListener(it)
                )
        }

    class FeedbackCompletionListener(private val emitter: CompletableEmitter) :
        DatabaseReference.CompletionListener {

        /**
         * A non-null error is logged with its details, and the subscriber gets a fixed user-facing
         * message instead of the DatabaseError.
         */
        override fun onComplete(error: DatabaseError?, db: DatabaseReference) {
            if (error != null) {
                Timber.e("${error.message} ${error.details}")
                emitter.onError(
                    IllegalStateException("Не удалось отправить обращение. Повторите попытку позже.")
                )
            } else {
                emitter.onComplete()
            }
        }
    }
}
