package ru.melrano.directline.core.errors;

import java.lang.annotation.Annotation;

import network.coroutines.d0;
import network.coroutines.f0;

/**
 * Класс исключений, связанных с retrofit
 *
 */
public class RetrofitException extends RuntimeException {
    /**
     * Callers branch on this through getKind().
     */
    public enum ErrorKind {
        NETWORK_ERROR,
        HTTP_ERROR,
        UNEXPECTED_ERROR,
        SOCKET_TIMEOUT,
    }

    public final d0 response;
    public final ErrorKind kind;
    public final f0 errorBody;

    public RetrofitException(
            String message, String url, d0 response, ErrorKind kind, Throwable exception, f0 errorBody) {
        super(message, exception);
        this.response = response;
        this.kind = kind;
        this.errorBody = errorBody;
    }

    /**
     * An HTTP failure carries no cause. The message is two fields of response.a joined by a space,
     * so response must not be null.
     */
    public static RetrofitException httpError(String url, d0 response, f0 errorBody) {
        String message = response.a.d + " " + response.a.e_4;
        return new RetrofitException(message, url, response, ErrorKind.HTTP_ERROR, null, errorBody);
    }

    /**
     * This returns null when there is no response or response.c is null. Otherwise errorBody must
     * be non-null to convert the body.
     */
    public <T> T convertErrorBody(Class<T> type) {
        if (response != null && response.c != null) {
            return errorBody.d(type, new Annotation[0]).convert(response.c);
        }
        return null;
    }

    public ErrorKind getKind() {
        return kind;
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
