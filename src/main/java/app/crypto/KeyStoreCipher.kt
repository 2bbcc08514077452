/*
 * Encrypts and decrypts strings with an RSA key pair kept in the Android key store under the
 * generator's alias. It returns Base64 text from encryption and null whenever any step fails. Both
 * public methods create a new RSA/ECB/PKCS1 cipher, and prepareCipher then checks that the key
 * store is available, generates the key pair if the alias is missing, and initializes the cipher
 * with the public key for encryption or the private key for decryption. On Marshmallow and later,
 * a permanently invalidated key is deleted during initialization so that a later call regenerates
 * it, but the call that hit it still returns null. Exceptions are caught rather than propagated.
 */
package app.crypto

import android.annotation.TargetApi
import android.os.Build
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.util.Base64
import util.platform.isAtLeastMarshmallow
import java.security.KeyStoreException
import java.security.PrivateKey
import java.security.PublicKey
import java.security.cert.Certificate
import javax.crypto.Cipher

class KeyStoreCipher(
private val rsaCipher: RsaCipher,
private val keyGenerator: RsaKeyGenerator,
private val keyStoreHolder: KeyStoreHolder) {


    /**
     * Synchronized on this instance, so concurrent decrypt calls cannot interleave key creation
     * and cipher setup; encrypt has no such lock.
     */
    @Synchronized
    fun decrypt(encodedString: String, cipher: Cipher?): String? {

        val cipher = rsaCipher.createCipher()

        var decrypted: String? = null
        // decrypted stays null if no cipher could be created, the key could not be prepared, or
        // RsaCipher.decrypt fails on bad Base64 or ciphertext.
        if (cipher != null) {
            if (prepareCipher(cipher, Cipher.DECRYPT_MODE)) {
                decrypted = rsaCipher.decrypt(encodedString, cipher)
            }
        }
        return decrypted
    }

    fun encrypt(inputString: String): String? {
        val cipher = rsaCipher.createCipher()
        var encrypted: String? = null
        if (cipher != null) {
            if (prepareCipher(cipher, Cipher.ENCRYPT_MODE)) {
                try {
                    // toByteArray encodes as UTF-8, and String(bytes) in RsaCipher.decrypt decodes
                    // as UTF-8, so text round-trips. With PKCS#1 v1.5 padding the bytes must fit
                    // in one RSA block (modulus length minus 11), or doFinal throws and null is
                    // returned.
                    val encryptedBytes = cipher.doFinal(inputString.toByteArray())
                    // NO_WRAP keeps the output on one line, matching the NO_WRAP decode in
                    // RsaCipher.decrypt.
                    encrypted = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
                } catch (e: Exception) {
                    e.message
                }

            }
        }
        return encrypted
    }

    /**
     * Returns false only when the key store is unavailable or the mode is neither encrypt nor
     * decrypt. If the alias is missing, getCertificate or getKey yields null, and assigning it to
     * a non-null type throws. Callers catch that exception.
     */
    private fun initCipher(cipher: Cipher, mode: Int): Boolean {
        val keyStore = keyStoreHolder.getKeyStore()
        if (keyStore != null) {
            keyStore.load(null)
            when (mode) {
                Cipher.ENCRYPT_MODE -> {
                    val wrappedKeyStore = keyStoreHolder.getKeyStore()
                    if (wrappedKeyStore != null) {
                        val certificate: Certificate = wrappedKeyStore.getCertificate(keyGenerator.keyAlias)
                        val publicKey: PublicKey = certificate.publicKey
                        cipher.init(mode, publicKey)
                    }
                }
                Cipher.DECRYPT_MODE -> {
                    val wrappedKeyStore = keyStoreHolder.getKeyStore()
                    if (wrappedKeyStore != null) {
                        val privateKey = wrappedKeyStore.getKey(keyGenerator.keyAlias, null) as PrivateKey
                        cipher.init(mode, privateKey)
                    }
                }
                else -> return false
            }
            return true
        }
        return false
    }

    /**
     * Only KeyPermanentlyInvalidatedException, an API 23 type, deletes the entry. The next
     * prepareCipher then finds no alias and creates a new pair, so data encrypted with the old key
     * can no longer be decrypted. Any other exception simply returns false.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun initCipherWithInvalidationCheck(cipher: Cipher, mode: Int): Boolean {
        var ret = false
        try {
            ret = initCipher(cipher, mode)
        } catch (ex: KeyPermanentlyInvalidatedException) {
            // the key can no longer be used, so drop it and let it be generated again
            val wrappedKeyStore = keyStoreHolder.getKeyStore()
            if (wrappedKeyStore != null) {
                try {
                    wrappedKeyStore.deleteEntry(keyGenerator.keyAlias)
                } catch (e: KeyStoreException) {
                    e.message
                }

            }
        } catch (ex: Exception) {
            ex.message
        }

        return ret
    }

    /**
     * Returns true only when a key pair exists or was just created and the cipher was initialized
     * for mode. containsAlias is checked first, so createKey runs only for a missing alias.
     */
    private fun prepareCipher(cipher: Cipher, mode: Int): Boolean {
        val keyStore = keyStoreHolder.getKeyStore()
        if (keyStore == null || rsaCipher.createCipher() == null) {
            return false
        }

        var canContinue: Boolean
        try {
            val wrappedKeyStore = keyStoreHolder.getKeyStore()
            canContinue = if (wrappedKeyStore != null) {
                if (wrappedKeyStore.containsAlias(keyGenerator.keyAlias)) {
                    true
                } else {
                    keyGenerator.createKey()
                }
            } else {
                false
            }
        } catch (e: Exception) {
            canContinue = false
            e.message
        }


        if (canContinue) {
            val init = if (isAtLeastMarshmallow) {
                initCipherWithInvalidationCheck(cipher, mode)
            } else {
                try {
                    initCipher(cipher, mode)
                } catch (e: Exception) {
                    e.message
                    false
                }

            }
            if (init) {
                return true
            }
        }
        return false
    }

}
