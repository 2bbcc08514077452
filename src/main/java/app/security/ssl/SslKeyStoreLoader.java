/*
 * Reads the SSL path and key-store password from string resources into static fields, and adds
 * X.509 certificates from an assets folder to a given KeyStore. Creating an instance overwrites
 * those statics for every later reader.
 */
package app.security.ssl;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import ru.melrano.directline.R;

public class SslKeyStoreLoader {

    public static String sslPath;
    public static char[] keystorePassword;
    public Context context;

    public SslKeyStoreLoader(Context context) {
        this.context = context;
        sslPath = context.getResources().getString(R.string.SSL_PATH);
        keystorePassword = context.getResources().getString(R.string.KEYSTORE_PASSWORD).toCharArray();
    }

    /**
     * Adds every certificate found in the given assets folder to the key store,
     * using the file name as the alias.
     */
    public final KeyStore addCertificates(KeyStore keyStore, String within) {
        InputStream inputStream = null;
        try {
            // The key store must already be loaded, or setCertificateEntry throws. Any failure
            // ends the loop and is only logged; certificates added before it stay in the store,
            // which is returned either way. An empty folder adds nothing.
            String[] files = context.getAssets().list(within);
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            for (String file : files) {
                inputStream = context.getAssets().open(within + "/" + file);
                keyStore.setCertificateEntry(file, certificateFactory.generateCertificate(inputStream));
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keyStore;
    }
}
