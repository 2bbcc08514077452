package ru.melrano.directline.core.errors;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;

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

    public final Response<?> response;
    public final ErrorKind kind;
    public final Retrofit retrofit;

    public RetrofitException(
            String message, String url, Response<?> response, ErrorKind kind, Throwable exception, Retrofit retrofit) {
        super(message, exception);
        this.response = response;
        this.kind = kind;
        this.retrofit = retrofit;
    }

    /**
     * An HTTP failure carries no cause. The message is the status code and message joined by a space,
     * so response must not be null.
     */
    public static RetrofitException httpError(String url, Response<?> response, Retrofit retrofit) {
        String message = response.code() + " " + response.message();
        return new RetrofitException(message, url, response, ErrorKind.HTTP_ERROR, null, retrofit);
    }

    /**
     * This returns null when there is no response or response.errorBody() is null. Otherwise retrofit must
     * be non-null to convert the body.
     * Each call converts a copy of the buffered body, so both ErrorHandler and the presenters can read it.
     */
    public <T> T convertErrorBody(Class<T> type) throws IOException {
        if (response != null && response.errorBody() != null) {
            ResponseBody body = response.errorBody();
            ResponseBody copy = ResponseBody.create(body.contentType(), body.contentLength(), body.source().buffer().clone());
            return retrofit.<T>responseBodyConverter(type, new Annotation[0]).convert(copy);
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
