package ru.jalvaza.smm.domain.billing

import android.text.TextUtils
import android.util.Base64
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.io.IOException
import timber.log.Timber

/**
 * Performs signature verification, given a Base64-encoded public key and signed data.
 * The signature must use SHA1withRSA.
 */
object SignatureVerifier {

    /**
     * Generates a `PublicKey` instance from a Base64-encoded public key.
     *
     * @param encodedPublicKey the Base64-encoded public key
     *
     * @return the `PublicKey` instance
     *
     * @throws RuntimeException if the algorithm is deemed unsupported
     * @throws IOException if the key specification is invalid
     */
    @Throws(IOException::class)
    private fun decodePublicKey(encodedPublicKey: String?): PublicKey {
        try {
            val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
            val keyFactory = KeyFactory.getInstance("RSA")
            return keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            // Missing RSA support is treated as unrecoverable, so it is unchecked and never
            // reported as a mere failed check.
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            val message = "Invalid key specification: $e"
            Timber.d(message)
            throw IOException(message)
        }

    }

    /**
     * Verifies that the signature matches the computed signature on the data using
     * the input PublicKey.
     *
     * @param publicKey the public key used to verify the signature
     * @param signedData the signed data to verify
     * @param signature the Base64-encoded signature to verify
     *
     * @return `true` if the verification succeeds
     */
    private fun verifySignature(publicKey: PublicKey?, signedData: String, signature: String?): Boolean {
        var decodedSignature: ByteArray
        try {
            // A malformed signature counts as a failed check rather than an exception.
            decodedSignature = Base64.decode(signature, Base64.DEFAULT)

        } catch (e: IllegalArgumentException) {
            Timber.d("Base64 decoding failed.")
            return false
        }

        try {
            val signatureAlgorithm = Signature.getInstance("SHA1withRSA")
            signatureAlgorithm.initVerify(publicKey)
            // Kotlin's toByteArray() encodes as UTF-8, so these must be the exact bytes that were
            // signed.
            signatureAlgorithm.update(signedData.toByteArray())
            if (!signatureAlgorithm.verify(decodedSignature)) {
                Timber.d("Signature verification failed.")
                return false
            }
            return true
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            Timber.d("Invalid key specification.")
        } catch (e: SignatureException) {
            Timber.d("Signature exception.")
        }

        // Reached only after an InvalidKeyException or SignatureException.
        return false
    }

    /**
     * Verifies that the data was signed with the given signature.
     *
     * @param base64PublicKey the base64-encoded public key to use for verifying.
     * @param signedData the signed string (signed, not encrypted)
     * @param signature the signature for the data, signed with the private key
     *
     * @return `true` if the data and signature are valid.
     */
    @Throws(IOException::class)
    fun verifyPurchase(base64PublicKey: String, signedData: String, signature: String): Boolean {
        // Empty inputs are rejected before any key parsing, so they count as a failed check, not
        // an error.
        if ((TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey)
                            || TextUtils.isEmpty(signature))) {
            Timber.d("Purchase verification failed: missing data.")
            return false
        }

        // A key that fails Base64 decoding or key parsing throws here instead of returning false.
        val key = decodePublicKey(base64PublicKey)
        return verifySignature(key, signedData, signature)
    }
}
