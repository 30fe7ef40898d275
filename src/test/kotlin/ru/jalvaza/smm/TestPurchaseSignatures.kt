package ru.jalvaza.smm

import java.security.PrivateKey
import java.security.Provider
import java.security.PublicKey
import java.security.SignatureException
import java.security.SignatureSpi

/**
 * Test-only signature provider. No key here can make Google Play's signature of a purchase, so a
 * test that stands behind the purchase check (decision 8: only a test's own call on the billing
 * stand-in may record a purchase) installs this provider, which vouches for one signature alone:
 * the one the test gives the purchase it records. Every other signature still fails.
 */
object TestPurchaseSignatures : Provider("TestPurchaseSignatures", "1.0", "signatures of purchases a test records") {
    private const val MARK = "purchase recorded by a test"

    /** The Base64 signature of a purchase recorded by a test. */
    val signature: String = java.util.Base64.getEncoder().encodeToString(MARK.toByteArray())

    init {
        put("Signature.SHA1withRSA", Verifier::class.java.name)
    }

    class Verifier : SignatureSpi() {
        override fun engineInitVerify(publicKey: PublicKey?) = Unit
        override fun engineInitSign(privateKey: PrivateKey?) = throw SignatureException("verifies only")
        override fun engineUpdate(b: Byte) = Unit
        override fun engineUpdate(b: ByteArray?, off: Int, len: Int) = Unit
        override fun engineSign(): ByteArray = throw SignatureException("verifies only")
        override fun engineVerify(sigBytes: ByteArray) = String(sigBytes) == MARK
        @Deprecated("JCA") override fun engineSetParameter(param: String?, value: Any?) = Unit
        @Deprecated("JCA") override fun engineGetParameter(param: String?): Any? = null
    }
}
