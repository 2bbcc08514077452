package app.copy;

/**
 * Single shared holder. helper is null until DirectLineApplication.onCreate assigns it.
 */
public enum AppHolder {

    INSTANCE;

    public e.g.a.b_2 helper;

}
