/*
 * Sets up app-wide state at startup: the event bus, the preferences store and cipher, the database
 * helper, an HTTPS client behind the Retrofit api, the UI locale and a root check. The client's
 * TLS both trusts and presents the keys in a bundled PKCS12 key store, and the locale comes from a
 * stored English flag. Last, onCreate runs several root probes and sets rooted if any reports
 * root; the private check methods run shell commands such as getprop, mount and which and scan
 * their output.
 */
package ru.melrano.directline;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import app.api.ApiService;
import app.error.ErrorCallAdapterFactory;
import app.db.DatabaseManager;
import app.net.interceptor.ProfileIdInterceptor;
import app.prefs.AppPreferences;
import app.security.ssl.SslKeyStoreLoader;
import app.crypto.KeyStoreCipher;
import app.crypto.KeyStoreHolder;
import app.crypto.RsaCipher;
import app.crypto.RsaKeyGenerator;
import app.copy.AppHolder;
import util.platform.PlatformKt;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scottyab.rootbeer.RootBeer;
import com.scottyab.rootbeer.RootBeerConst;
import com.scottyab.rootbeer.RootBeerNative;
import com.scottyab.rootbeer.util.QLog;
import com.squareup.otto.Bus;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.melrano.directline.core.db.InnerDatabaseHelper;

public class DirectLineApplication extends Application {

    /**
     * Filled once in onCreate from the Retrofit built there.
     */
    public ApiService api;
    /**
     * True when any root probe in onCreate reports root, false otherwise.
     */
    public boolean rooted;

    @Override
    public void onCreate() {
        // The preferences singleton is read before super.onCreate, but its fields are only filled
        // below.
        AppPreferences appPreferences = AppPreferences.INSTANCE;
        super.onCreate();

        AppHolder.INSTANCE.bus = new Bus();

        Context context = this.getApplicationContext();

        // Backs appPreferences.getBoolean, so it must be set before the locale step below reads
        // SP_IS_ENGLISH_SELECTED.
        appPreferences.preferences = context.getApplicationContext().getSharedPreferences("sp_main", Context.MODE_PRIVATE);

        // When PlatformKt.isAtLeastMarshmallow() is false, cipher stays null, and its users must handle that.
        if (PlatformKt.isAtLeastMarshmallow()) {
            // The cipher combines an RSA cipher, a key generator given the name smkey and a key
            // store holder.
            RsaCipher rsaCipher = new RsaCipher();
            RsaKeyGenerator keyGenerator = new RsaKeyGenerator(context, "smkey");
            KeyStoreHolder keyStoreHolder = new KeyStoreHolder();
            appPreferences.cipher = new KeyStoreCipher(rsaCipher, keyGenerator, keyStoreHolder);
        } else {
            appPreferences.cipher = null;
        }

        // The database helper is created once here and shared through DatabaseManager.
        DatabaseManager.INSTANCE.helper = new InnerDatabaseHelper(this);

        ArrayList<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new ProfileIdInterceptor(appPreferences));

        SslKeyStoreLoader loader = new SslKeyStoreLoader(getApplicationContext());
        OkHttpClient httpClient;
        try {
            // The bundled PKCS12 file serves as both trust store and client key store, unlocked
            // with the same password.
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            InputStream stream = loader.context.getAssets().open(SslKeyStoreLoader.sslPath);
            keyStore.load(stream, SslKeyStoreLoader.keystorePassword);
            stream.close();
            // Runs before both factories are initialised, so the trust and key managers include
            // whatever the loader adds.
            loader.addCertificates(keyStore, "certificates");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
            keyManagerFactory.init(keyStore, SslKeyStoreLoader.keystorePassword);
            // A null SecureRandom lets the provider pick its default source.
            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // Level NONE keeps the logging interceptor in the chain but makes it log nothing.
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.addInterceptor(logging);
            // OkHttp takes the trust manager beside the socket factory; the first one from the
            // factory is cast to X509TrustManager.
            clientBuilder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagerFactory.getTrustManagers()[0]);
            // Connect, write and read each time out after 180 seconds.
            clientBuilder.connectTimeout(180L, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(180L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(180L, TimeUnit.SECONDS);
            // Added after the logging interceptor, so in OkHttp's application chain
            // ProfileIdInterceptor runs later than logging.
            for (Interceptor interceptor : interceptors) {
                clientBuilder.addInterceptor(interceptor);
            }
            httpClient = clientBuilder.build();
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException | KeyManagementException | UnrecoverableKeyException ex) {
            ex.getMessage();
            // A failure in any key store, file or TLS step leaves httpClient null.
            httpClient = null;
        }

        String baseUrlString = getResources().getString(R.string.SERVER_URL);

        // JSON converter with the server's date format
        // Date, Timestamp and java.sql.Date all use this pattern. Z writes the offset as +hhmm.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();

        // Retrofit tries custom call adapters before its built-in ones, so this factory gets first
        // chance at each method's return type.
        ErrorCallAdapterFactory errorCallAdapterFactory = new ErrorCallAdapterFactory();
        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(baseUrlString)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(errorCallAdapterFactory)
                .build();
        // api is a dynamic proxy; every ApiService call goes through Retrofit's invocation handler.
        api = retrofit.create(ApiService.class);

        Locale locale;
        // English only when the stored flag reads true; otherwise Russian.
        if (appPreferences.getBoolean("SP_IS_ENGLISH_SELECTED")) {
            locale = new Locale("en");
        } else {
            locale = new Locale("ru");
        }
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Changes the locale of these application Resources, so strings loaded from them
        // afterwards use it.
        conf.locale = locale;
        res.updateConfiguration(conf, dm);

        System.currentTimeMillis();
        RootBeer rootBeer = new RootBeer(this);
        // The probes are joined with ||, so evaluation stops at the first one that reports root,
        // and the later probes, shell commands included, do not run.
        if (rootBeer.detectRootManagementApps() || rootBeer.detectPotentiallyDangerousApps()
                || rootBeer.checkForBinary("su") || checkForDangerousProps() ||
                checkForRWPaths() || checkSuExists() || checkForRootNative(rootBeer)
                || checkForMagiskBinary(rootBeer)) {
            rooted = true;
        } else {
            rooted = false;
        }
        System.currentTimeMillis();
    }

    private boolean checkForDangerousProps() {
        // Each property maps to the value that counts as dangerous: debuggable 1 or secure 0.
        final Map<String, String> dangerousProps = new HashMap<>();
        dangerousProps.put("ro.debuggable", "1");
        dangerousProps.put("ro.secure", "0");

        boolean result = false;

        String[] lines = null;
        try {
            java.lang.Process process = Runtime.getRuntime().exec("getprop");
            InputStream inputStream = process.getInputStream();
            // The \A delimiter makes next() return the whole output as one token; empty output
            // throws NoSuchElementException, caught below, and lines stays null.
            lines = (inputStream != null) ? new Scanner(inputStream).useDelimiter("\\A").next().split("\n") : null;
        } catch (IOException | NoSuchElementException ex) {
            ex.printStackTrace();
        }

        if (lines != null) {
            for (String line : lines) {
                for (String key : dangerousProps.keySet()) {
                    // getprop prints lines such as [ro.secure]: [0]; a line with the key and the
                    // bracketed bad value is flagged, while [ro.secure]: [1] is not, and the loop
                    // keeps checking every line.
                    if (line.contains(key)) {
                        String badValue = "[" + dangerousProps.get(key) + "]";
                        if (line.contains(badValue)) {
                            String message = key + " = " + badValue + " detected!";
                            QLog.v(message);
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    private boolean checkForRWPaths() {
        boolean result = false;

        String[] lines = null;
        try {
            java.lang.Process process = Runtime.getRuntime().exec("mount");
            InputStream inputStream = process.getInputStream();
            lines = (inputStream != null) ? new Scanner(inputStream).useDelimiter("\\A").next().split("\n") : null;
        } catch (IOException | NoSuchElementException ex) {
            ex.printStackTrace();
        }

        if (lines != null) {
            for (String line : lines) {
                // Mount lines need at least four space-separated fields: for /dev/root /system
                // ext4 rw,seclabel 0 0 the mount point is /system and the options are rw,seclabel.
                String[] args = line.split(" ");
                if (args.length < 4) {
                    QLog.e("Error formatting mount line: " + line);
                    continue;
                }

                String mountPoint = args[1];
                String mountOptions = args[3];

                for (String pathToCheck : RootBeerConst.pathsThatShouldNotBeWritable) {
                    if (mountPoint.equalsIgnoreCase(pathToCheck)) {
                        for (String option : mountOptions.split(",")) {
                            if (option.equalsIgnoreCase("rw")) {
                                String message = pathToCheck + " path is mounted with rw permissions! " + line;
                                QLog.v(message);
                                result = true;
                                // break leaves only the option loop; the remaining listed paths
                                // are still compared with this line.
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    private boolean checkSuExists() {
        boolean result = false;

        // Check for dangerous build tags
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {

            result = true;
        }

        // The which lookup runs only when the build tags check found nothing.
        if (!result) {
            Process process = null;
            try {
                process = Runtime.getRuntime().exec(new String[]{"which", "su"});
                BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                // which prints a path only when it finds su, so any first line of output counts as
                // found.
                if (in.readLine() != null) {
                    result = true;
                }
            } catch (Throwable t) {
                // a failed lookup counts as su not found
            } finally {
                // The process is destroyed in every case, including after an exception.
                if (process != null) process.destroy();
            }
        }
        return result;
    }

    private boolean checkForRootNative(RootBeer rootBeer) {
        // Without the native library this probe reports no root instead of failing.
        if (!rootBeer.canLoadNativeLibrary()) {
            QLog.e("We could not load the native library to test for root");
            return false;
        }
        String[] paths = RootBeerConst.getPaths();
        String[] suPaths = new String[paths.length];
        for (int index = 0; index < paths.length; index++) {
            // su is appended directly, so each entry from getPaths must already end in a path
            // separator.
            suPaths[index] = paths[index] + "su";
        }
        RootBeerNative rootBeerNative = new RootBeerNative();
        try {
            // RootBeer logs unless setLogging(false) is called, and this app never calls it.
            rootBeerNative.setLogDebugMessages(true);
            // A positive count from the native check means root; an UnsatisfiedLinkError from the
            // native call gives false.
            return rootBeerNative.checkForRoot(suPaths) > 0;
        } catch (UnsatisfiedLinkError error) {
            return false;
        }
    }

    private boolean checkForMagiskBinary(RootBeer rootBeer) {
        return rootBeer.checkForBinary("magisk");
    }

}
