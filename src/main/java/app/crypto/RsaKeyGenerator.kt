/*
 * Generates an RSA key pair inside the AndroidKeyStore under a fixed alias, choosing the API by
 * platform level. Marshmallow and later use KeyGenParameterSpec with ECB and PKCS#1 padding, and
 * older platforms use KeyPairGeneratorSpec with a self-signed certificate. The KeyPairGenerator is
 * created lazily and cached, and createKey reports through its return value whether generation
 * finished.
 */
package app.crypto

import android.content.Context
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import util.platform.isAtLeastMarshmallow
import java.math.BigInteger
import java.security.InvalidAlgorithmParameterException
import java.security.KeyPairGenerator
import java.util.Calendar
import javax.security.auth.x500.X500Principal

class RsaKeyGenerator internal constructor(
    private val context: Context,
    keyAlias: String
) {

    /**
     * Stays null until a lookup succeeds; a failed lookup is retried on the next call.
     */
    private var keyPairGenerator: KeyPairGenerator? = null

    /**
     * Set from a non-null constructor argument and never reassigned, so the !! uses in createKey
     * cannot fail.
     */
    val keyAlias: String? = keyAlias

    fun createKey(): Boolean {
        var generated = false


        if (isAtLeastMarshmallow) {
            val keyPairGenerator = getKeyPairGenerator()

            if (keyPairGenerator != null) {
                try {
                    // The key may both encrypt and decrypt. The block mode and padding match the
                    // RSA/ECB/PKCS1 transformation built in RsaCipher.createCipher, so the key is
                    // authorized for it.
                    keyPairGenerator.initialize(KeyGenParameterSpec.Builder(keyAlias!!, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                            .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                            .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                            .build())
                    // Generation itself stores the pair in the key store under the alias, so the
                    // returned KeyPair is not kept.
                    keyPairGenerator.generateKeyPair()

                    generated = true
                } catch (e: InvalidAlgorithmParameterException) {
                    e.message
                }

            }
        } else {
            val keyPairGenerator = getKeyPairGenerator()

            if (keyPairGenerator != null) {
                try {
                    // older devices need a self-signed certificate spec with a validity window
                    val start = Calendar.getInstance()
                    val end = Calendar.getInstance()
                    // The certificate is valid from now until 100 years later; one created in year
                    // N expires in year N + 100.
                    end.add(Calendar.YEAR, 100)
                    keyPairGenerator.initialize(KeyPairGeneratorSpec.Builder(context)
                            .setAlias(keyAlias!!)
                            .setSubject(X500Principal("CN=Secured Preference Store, O=Android Authority"))
                            .setSerialNumber(BigInteger.ONE)
                            .setStartDate(start.time)
                            .setEndDate(end.time)
                            .build())
                    keyPairGenerator.generateKeyPair()

                    generated = true
                } catch (e: InvalidAlgorithmParameterException) {
                    e.message
                }

            }
        }
        return generated
    }

    fun getKeyPairGenerator(): KeyPairGenerator? {
        if (keyPairGenerator == null) {
            try {
                // Both branches request RSA from the AndroidKeyStore provider. KeyProperties
                // exists only from API 23, so the older branch uses the literal.
                if (isAtLeastMarshmallow)
                    keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore")
                else
                    keyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")

            } catch (e: Exception) {
                e.message
            }

        }
        return keyPairGenerator
    }
}
