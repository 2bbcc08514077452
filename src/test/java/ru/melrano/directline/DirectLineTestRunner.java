package ru.melrano.directline;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;
import java.net.BindException;
import java.util.concurrent.locks.LockSupport;

import javax.net.ssl.SSLContext;

import androidkeystore.AndroidKeyStoreProvider;
import apistub.ApiStub;

/**
 * The Robolectric runner of the app's tests: {@code @RunWith(DirectLineTestRunner.class)}.
 * Before Robolectric creates DirectLineApplication for a test, it installs the AndroidKeyStore
 * stand-in (stubs/androidkeystore) inside the test's sandbox, as the device has it, and it starts
 * the API server's stand-in (stubs/apistub) on the app's SERVER_URL port 8443 once (waiting while
 * another test run on this machine holds the port), back to its seed data before every test; after
 * the Application's start it clears DirectLineApplication.rooted (see beforeTest). Tests reach the
 * running stand-in through {@link #stub()} (e.g. {@code stub().state()}): the apistub package is
 * shared with the sandbox, not reloaded in it. {@link TestApp} holds the app-side helpers.
 */
public class DirectLineTestRunner extends RobolectricTestRunner {

    private static ApiStub stub;

    public DirectLineTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /** With -Dapistub.external=true the tests use a stand-in started apart (README) and this is null. */
    public static synchronized ApiStub stub() {
        for (int wait = 0; stub == null && !Boolean.getBoolean("apistub.external"); wait++) {
            try {
                stub = ApiStub.start(ApiStub.DEFAULT_PORT);
                // The JDK's TLS (the stand-in's side) sets up its named groups once, with the
                // providers of that moment: before Robolectric puts Conscrypt first, which lacks
                // the binary curves.
                SSLContext.getDefault().createSSLEngine();
            } catch (BindException e) {
                // another test run on this machine holds the port: wait for it, up to 20 minutes
                if (wait == 1200) {
                    throw new IllegalStateException(e);
                }
                LockSupport.parkNanos(1_000_000_000L);
            } catch (Exception e) {
                throw new IllegalStateException("the API stand-in does not start", e);
            }
        }
        return stub;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("apistub")
                .doNotAcquireClass(DirectLineTestRunner.class.getName())
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        if (stub() != null) {
            stub().reset();
        }
        sandbox.bootstrappedClass(AndroidKeyStoreProvider.class).getMethod("install").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
        // This machine is no device: its own su (`which su`, $PATH) would mark the app rooted and
        // every activity would open the rooted-device dialog. Tests of that dialog set it again.
        Object app = sandbox.bootstrappedClass(RuntimeEnvironment.class).getMethod("getApplication").invoke(null);
        app.getClass().getField("rooted").setBoolean(app, false);
    }
}
