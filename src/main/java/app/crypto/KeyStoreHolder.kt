/*
 * Lazily opens and loads the AndroidKeyStore and caches it. If opening or loading throws, the
 * field stays null, getKeyStore returns null, and the next call tries again.
 */
package app.crypto

import java.security.KeyStore

class KeyStoreHolder {

    private var keyStore: KeyStore? = null

    fun getKeyStore(): KeyStore? {
        if (keyStore == null) {
            try {
                val instance = KeyStore.getInstance("AndroidKeyStore")
                instance.load(null)
                keyStore = instance
            } catch (e: Exception) {
                e.message
            }

        }
        return keyStore
    }
}
