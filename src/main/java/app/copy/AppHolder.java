package app.copy;

/**
 * Single shared holder. bus is null until DirectLineApplication.onCreate assigns it.
 */
public enum AppHolder {

    INSTANCE;

    public com.squareup.otto.Bus bus;

}
