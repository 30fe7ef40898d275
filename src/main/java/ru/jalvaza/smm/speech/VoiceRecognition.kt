/*
 * Runs the system speech recognizer and delivers the first recognized phrase as a Single. On
 * subscribe, a receiver is registered for a private broadcast action, and a mutable broadcast
 * PendingIntent for that action is handed to the recognizer. The recognizer is then launched
 * through an activity PendingIntent. When the recognizer broadcasts its results,
 * VoiceResultReceiver completes the Single. isRecognitionAvailable lets callers check beforehand
 * that some activity handles the recognizer intent.
 */
package ru.jalvaza.smm.speech

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.speech.RecognizerIntent
import io.reactivex.Single
import io.reactivex.SingleEmitter

class VoiceRecognition(
    private val appContext: Context
) {

    /**
     * resolveActivity returns null when no installed activity handles ACTION_RECOGNIZE_SPEECH.
     */
    fun isRecognitionAvailable(): Boolean = appContext.packageManager
        .let { packageManager ->
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .resolveActivity(packageManager)
                .let {
                    it != null
                }
        }

    fun recognizeSpeech(activity: Activity) =
        Single.create<String> { emitter ->
            val receiver = VoiceResultReceiver(emitter)
            // From Android 13, a runtime-registered receiver must state whether it is exported.
            // The result broadcast is sent through this app's own PendingIntent, so NOT_EXPORTED
            // still receives it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(receiver, IntentFilter(ACTION_VOICE_RESULT), Context.RECEIVER_NOT_EXPORTED)
            } else {
                activity.registerReceiver(receiver, IntentFilter(ACTION_VOICE_RESULT))
            }
            // RxJava 2 runs the cancellable on dispose and also after onSuccess or onError. This
            // means the receiver is unregistered once the result arrives.
            emitter.setCancellable { activity.unregisterReceiver(receiver) }
            // The broadcast Intent is restricted to this package. Request code 0 with an identical
            // Intent makes every call get the same PendingIntent.
            val pendingIntent = PendingIntent.getBroadcast(
                activity,
                0,
                Intent(ACTION_VOICE_RESULT).setPackage(activity.packageName),
                // From Android 12 the mutability must be given: the recognizer adds its results to
                // this one, while the one that starts it below stays as it is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
            )
            val recognizerIntent =
                Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .apply {
                        putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                        putExtra(RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT, pendingIntent)
                    }
            PendingIntent
                .getActivity(
                    activity,
                    0,
                    recognizerIntent,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
                )
                .send()
        }

    class VoiceResultReceiver(private val emitter: SingleEmitter<String>) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Ignores any broadcast carrying a different action.
            if (intent.action != ACTION_VOICE_RESULT) return
            intent
                .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                .let {
                    // The recognizer orders results by confidence, best first. A null or empty
                    // list fails the Single.
                    if (!it.isNullOrEmpty()) {
                        emitter.onSuccess(it.first())
                    } else {
                        emitter.onError(IllegalStateException("Not recognized"))
                    }
                }
        }
    }

    private companion object {

        /**
         * The action string exists only inside this app, because the broadcast Intent names this
         * package and the receiver is not exported.
         */
        private const val ACTION_VOICE_RESULT = "ru.jalvaza.smm.action.VOICE_RESULT"
    }
}
