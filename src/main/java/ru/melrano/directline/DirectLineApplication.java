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

import c.r.y;

import com.scottyab.rootbeer.RootBeerNative;

import e.c.c.a0.o;
import e.c.c.a0.a0.o$x;
import e.c.c.k_2;
import e.c.c.v;

import j.t;
import j.u;
import j.x;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import network.coroutines.a0;
import network.coroutines.e0;
import network.coroutines.f0;
import network.coroutines.j0;

import ru.melrano.directline.core.db.InnerDatabaseHelper;

public class DirectLineApplication extends Application {

    public ApiService api;
    public boolean rooted;

    @Override
    public void onCreate() {
        // AppPreferences.preferences is set below, before ProfileIdInterceptor and the locale
        // lookup use it.
        AppPreferences appPreferences = AppPreferences.INSTANCE;
        super.onCreate();

        AppHolder.INSTANCE.helper = new e.g.a.b_2();

        Context context = this.getApplicationContext();

        // Mode 0 is Context.MODE_PRIVATE.
        appPreferences.preferences = context.getApplicationContext().getSharedPreferences("sp_main", 0);

        // When y.I() is false, encryptor stays null, and its users must handle that.
        if (y.I()) {
            RsaCipher rsaCipher = new RsaCipher();
            RsaKeyGenerator keyGenerator = new RsaKeyGenerator(context, "smkey");
            KeyStoreHolder keyStoreHolder = new KeyStoreHolder();
            appPreferences.encryptor = new KeyStoreCipher(rsaCipher, keyGenerator, keyStoreHolder);
        } else {
            appPreferences.encryptor = null;
        }

        DatabaseManager.INSTANCE.helper = new InnerDatabaseHelper(this);

        ArrayList<u> interceptors = new ArrayList<>();
        interceptors.add(new ProfileIdInterceptor(appPreferences));

        SslKeyStoreLoader loader = new SslKeyStoreLoader(getApplicationContext());
        x httpClient;
        try {
            // One PKCS12 store from assets, with one password, is used for both trust and client
            // keys.
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            InputStream stream = loader.context.getAssets().open(SslKeyStoreLoader.KEYSTORE_FILE);
            keyStore.load(stream, SslKeyStoreLoader.KEYSTORE_PASSWORD);
            stream.close();
            loader.addCertificates(keyStore, "certificates");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Only certificates in this keystore are trusted, not the system defaults.
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
            keyManagerFactory.init(keyStore, SslKeyStoreLoader.KEYSTORE_PASSWORD);
            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
            j.k0.a logging = new j.k0.a();
            logging.d(j.k0.a.a_2.NONE);
            x.b_2 clientBuilder = new x.b_2(new x());
            clientBuilder.a(logging);
            // The first trust manager from this factory is cast to X509TrustManager.
            clientBuilder.d(sslContext.getSocketFactory(), (X509TrustManager) trustManagerFactory.getTrustManagers()[0]);
            clientBuilder.b(180L, TimeUnit.SECONDS);
            clientBuilder.e(180L, TimeUnit.SECONDS);
            clientBuilder.c(180L, TimeUnit.SECONDS);
            // Interceptors are added after the logging one, so they follow it in the chain.
            for (u interceptor : interceptors) {
                clientBuilder.a(interceptor);
            }
            httpClient = new x(clientBuilder);
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException | KeyManagementException | UnrecoverableKeyException ex) {
            ex.getMessage();
            httpClient = null;
        }

        a0 platform = a0.a;
        ArrayList converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();
        // The server URL comes from a string resource and must end in '/'.
        String baseUrlString = getResources().getString(R.string.SERVER_URL);
        j0.b(baseUrlString, "baseUrl == null");
        t.a urlBuilder = new t.a();
        urlBuilder.d(null, baseUrlString);
        t baseUrl = urlBuilder.a();
        j0.b(baseUrl, "baseUrl == null");
        List<String> pathSegments = baseUrl.f;
        // A trailing slash leaves an empty last path segment. "/api/" gives ["api", ""] and
        // passes; "/api" gives ["api"] and throws at startup.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        j0.b(httpClient, "client == null");
        j0.b(httpClient, "factory == null");

        // JSON converter with the server's date format
        o excluder = o.g;
        v longSerializationPolicy = v.DEFAULT;
        e.c.c.d_2 namingPolicy = e.c.c.d_2.IDENTITY;
        HashMap instanceCreators = new HashMap<>();
        ArrayList<e.c.c.y> factories = new ArrayList<>();
        ArrayList<e.c.c.y> hierarchyFactories = new ArrayList<>();
        // The +3 is room for the three date entries added below. With both lists empty, the
        // capacity is 3.
        int factoryCapacity = hierarchyFactories.size() + factories.size() + 3;
        ArrayList<e.c.c.y> allFactories = new ArrayList<>(factoryCapacity);
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        ArrayList<e.c.c.y> reversedHierarchyFactories = new ArrayList<>(hierarchyFactories);
        Collections.reverse(reversedHierarchyFactories);
        allFactories.addAll(reversedHierarchyFactories);
        // Date, Timestamp and java.sql.Date use the same pattern as the default passed to k_2.
        // Change all four together. Z writes the offset as +hhmm.
        e.c.c.a dateAdapter = new e.c.c.a(Date.class, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        e.c.c.a timestampAdapter = new e.c.c.a(Timestamp.class, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        e.c.c.a sqlDateAdapter = new e.c.c.a(java.sql.Date.class, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        allFactories.add(e.c.c.a0.a0.o.a(Date.class, dateAdapter));
        allFactories.add(new o$x(Timestamp.class, timestampAdapter));
        allFactories.add(new o$x(java.sql.Date.class, sqlDateAdapter));
        k_2 gson = new k_2(excluder, namingPolicy, instanceCreators, false, false, false, true, false, false, false,
                longSerializationPolicy, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", 2, 2, factories, hierarchyFactories, allFactories);
        l.l0.a.a converterFactory = new l.l0.a.a(gson);
        j0.b(converterFactory, "factory == null");
        converterFactories.add(converterFactory);

        ErrorCallAdapterFactory errorCallAdapterFactory = new ErrorCallAdapterFactory();
        j0.b(errorCallAdapterFactory, "factory == null");
        // The error call adapter factory is listed before the platform's own factories.
        callAdapterFactories.add(errorCallAdapterFactory);

        Executor callbackExecutor = platform.b();
        ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
        adapterFactories.addAll(platform.a(callbackExecutor));
        // The +1 is for l.a(), added ahead of the custom converter. With one factory, that makes 2
        // plus platform.d().
        int converterCount = converterFactories.size() + 1;
        int converterCapacity = platform.d() + converterCount;
        ArrayList converters = new ArrayList<>(converterCapacity);
        converters.add(new l.a());
        converters.addAll(converterFactories);
        converters.addAll(platform.c());
        List unmodifiableConverters = Collections.unmodifiableList(converters);
        List unmodifiableAdapterFactories = Collections.unmodifiableList(adapterFactories);
        f0 retrofit = new f0(httpClient, baseUrl, unmodifiableConverters, unmodifiableAdapterFactories, callbackExecutor, false);
        // ApiService must be a plain interface extending no other, or onCreate throws.
        if (!ApiService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        if (ApiService.class.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
        if (retrofit.f) {
            a0 currentPlatform = a0.a;
            for (Method method : ApiService.class.getDeclaredMethods()) {
                if (!currentPlatform.f(method) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.b(method);
                }
            }
        }
        // api is a dynamic proxy; every ApiService call goes through e0.
        api = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class[]{ApiService.class},
                new e0(retrofit, ApiService.class));

        Locale locale;
        // English only when SP_IS_ENGLISH_SELECTED is true, otherwise Russian. This is applied to
        // the application Resources after the API is built.
        if (appPreferences.getBoolean("SP_IS_ENGLISH_SELECTED")) {
            locale = new Locale("en");
        } else {
            locale = new Locale("ru");
        }
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, dm);

        System.currentTimeMillis();
        e.f.a.b_2 rootBeer = new e.f.a.b_2(this);
        // The checks run in this order and stop at the first hit, so later process spawns are
        // skipped once one matches. rooted is set only after all of onCreate's setup.
        if (rootBeer.b(new ArrayList<>(Arrays.asList(e.f.a.a.a))) || rootBeer.b(new ArrayList<>(Arrays.asList(e.f.a.a.b)))
                || rootBeer.a("su") || checkForDangerousProps() ||
                checkForRWPaths() || checkSuExists() || checkForRootNative(rootBeer)
                || checkForMagiskBinary(rootBeer)) {
            rooted = true;
        } else {
            rooted = false;
        }
        System.currentTimeMillis();
    }

    private boolean checkForDangerousProps() {
        final Map<String, String> dangerousProps = new HashMap<>();
        dangerousProps.put("ro.debuggable", "1");
        dangerousProps.put("ro.secure", "0");

        boolean result = false;

        String[] lines = null;
        try {
            java.lang.Process process = Runtime.getRuntime().exec("getprop");
            InputStream inputStream = process.getInputStream();
            // "\A" reads the whole output as one token. Empty output throws
            // NoSuchElementException, which leaves lines null and returns false.
            lines = (inputStream != null) ? new Scanner(inputStream).useDelimiter("\\A").next().split("\n") : null;
        } catch (IOException | NoSuchElementException ex) {
            ex.printStackTrace();
        }

        if (lines != null) {
            for (String line : lines) {
                for (String key : dangerousProps.keySet()) {
                    // Substring match: a line counts when it holds the key and "[value]" anywhere,
                    // as in "[ro.secure]: [0]".
                    if (line.contains(key)) {
                        String badValue = "[" + dangerousProps.get(key) + "]";
                        if (line.contains(badValue)) {
                            String message = key + " = " + badValue + " detected!";
                            e.f.a.c.a.b();
                            String.valueOf(message);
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
                String[] args = line.split(" ");
                // Mount lines are split on single spaces. Field 1 is the mount point and field 3
                // the comma-separated options, as in "dev /system ext4 rw,seclabel 0 0".
                if (args.length < 4) {
                    e.f.a.c.a.a("Error formatting mount line: " + line);
                    continue;
                }

                String mountPoint = args[1];
                String mountOptions = args[3];

                for (String pathToCheck : e.f.a.a.d) {
                    if (mountPoint.equalsIgnoreCase(pathToCheck)) {
                        for (String option : mountOptions.split(",")) {
                            // Only an exact "rw" option, in any case, counts. The break leaves the
                            // option loop only.
                            if (option.equalsIgnoreCase("rw")) {
                                String message = pathToCheck + " path is mounted with rw permissions! " + line;
                                e.f.a.c.a.b();
                                String.valueOf(message);
                                result = true;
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

        if (!result) {
            Process process = null;
            try {
                process = Runtime.getRuntime().exec(new String[]{"which", "su"});
                BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                // Any line of output from which means su was found.
                if (in.readLine() != null) {
                    result = true;
                }
            } catch (Throwable t) {
                // a failed lookup counts as su not found
            } finally {
                // The process is destroyed whether the lookup succeeds or throws.
                if (process != null) process.destroy();
            }
        }
        return result;
    }

    private boolean checkForRootNative(e.f.a.b_2 rootBeer) {
        // Without the native library this check reports false rather than failing.
        if (!RootBeerNative.a_4) {
            e.f.a.c.a.a("We could not load the native library to test for root");
            return false;
        }
        String[] paths = e.f.a.a.a();
        String[] suPaths = new String[paths.length];
        for (int index = 0; index < paths.length; index++) {
            // Paths are joined with no separator, so each entry must end with '/'.
            suPaths[index] = paths[index] + "su";
        }
        RootBeerNative rootBeerNative = new RootBeerNative();
        try {
            rootBeerNative.setLogDebugMessages(rootBeer.b);
            // A positive count means a su binary was found. A link error at call time also reports
            // false.
            return rootBeerNative.checkForRoot(suPaths) > 0;
        } catch (UnsatisfiedLinkError error) {
            return false;
        }
    }

    private boolean checkForMagiskBinary(e.f.a.b_2 rootBeer) {
        // Same call as the su check in onCreate, with the name magisk.
        return rootBeer.a("magisk");
    }

}
