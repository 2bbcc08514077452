/*
 * Serves as the onErrorResumeNext function for each API Observable. It turns whatever error the
 * call raised into a RetrofitException of the matching kind and returns it as a failing
 * Observable. An HttpException keeps the URL, the response and the Retrofit instance so the error
 * body can be parsed later; other errors keep only their message and cause.
 */
package app.error;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;
import retrofit2.Response;

import ru.melrano.directline.core.errors.RetrofitException;

/**
 * Преобразует ошибки запроса в RetrofitException
 */
public class RetrofitErrorMapper implements Function {

    /**
     * Gives access to the Retrofit instance needed to decode HTTP error bodies.
     */
    public final ErrorCallAdapterFactory.ErrorCallAdapter adapter;

    public RetrofitErrorMapper(ErrorCallAdapterFactory.ErrorCallAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Object apply(Object throwable) {
        Throwable error = (Throwable) throwable;
        RetrofitException exception;
        // We had non-200 http error
        if (error instanceof HttpException) {
            Response<?> response = ((HttpException) error).response();
            // The URL comes from the raw OkHttp request, so it is the full address that was sent,
            // query included.
            exception = RetrofitException.httpError(response.raw().request().url().toString(), response, adapter.retrofit);
        } else if (error instanceof SocketTimeoutException) {
            // A network error happened
            exception = new RetrofitException(error.getMessage(), null, null,
                    RetrofitException.ErrorKind.SOCKET_TIMEOUT, error, null);
        } else if (error instanceof IOException) {
            // SocketTimeoutException is itself an IOException, so the timeout test above must stay
            // before this one, or timeouts would be reported as NETWORK_ERROR.
            exception = new RetrofitException(error.getMessage(), null, null,
                    RetrofitException.ErrorKind.NETWORK_ERROR, error, null);
        } else {
            // We don't know what happened. We need to simply convert to an unknown error
            exception = new RetrofitException(error.getMessage(), null, null,
                    RetrofitException.ErrorKind.UNEXPECTED_ERROR, error, null);
        }
        // The stream still ends in an error, now carrying the mapped exception.
        return Observable.error(exception);
    }
}
