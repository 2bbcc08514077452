/*
 * Creates RSA/ECB/PKCS1 ciphers and decrypts Base64 text with a cipher that is already
 * initialized, returning null on any failure.
 */
package app.crypto

import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException

class RsaCipher {

    private var cipher: Cipher? = null

     fun decrypt (encodedString: String, cipher: Cipher): String? {

        try {
            // Expects the NO_WRAP Base64 that KeyStoreCipher.encrypt produces. Malformed input
            // throws and yields null.
            val encryptedBytes = Base64.decode(encodedString, Base64.NO_WRAP)
            val decryptedBytes = cipher.doFinal(encryptedBytes)
            return String(decryptedBytes)
        } catch (e: Exception) {
            e.message
        }
        return null
    }

     /**
      * Each call requests a new Cipher and stores it in the field. If the lookup throws, the
      * previously stored cipher is returned, or null on the first call.
      */
     fun createCipher(): Cipher? {
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_RSA + "/" +
                    KeyProperties.BLOCK_MODE_ECB + "/" + KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
        } catch (e: NoSuchAlgorithmException) {
            e.message
        } catch (e: NoSuchPaddingException) {
            e.message
        }
        return cipher
    }
}
