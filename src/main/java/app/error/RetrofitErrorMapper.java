package app.error;

import c.r.y;

import g.a.k.d_2;
import g.a.l.b.a;
import g.a.l.b.b_2;

import java.io.IOException;
import java.net.SocketTimeoutException;

import network.coroutines.d0;

import retrofit2.HttpException;

import ru.melrano.directline.core.errors.RetrofitException;

/**
 * Преобразует ошибки запроса в RetrofitException
 */
public class RetrofitErrorMapper implements d_2 {

    public final ErrorCallAdapterFactory.ErrorCallAdapter adapter;

    public RetrofitErrorMapper(ErrorCallAdapterFactory.ErrorCallAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Every upstream error becomes a RetrofitException, and the stream fails with it. Subscribers
     * therefore see only that type.
     */
    @Override
    public Object apply(Object throwable) {
        Throwable error = (Throwable) throwable;
        RetrofitException exception;
        // We had non-200 http error
        if (error instanceof HttpException) {
            d0 response = ((HttpException) error).b;
            // HTTP errors keep the response and retrofit, so ErrorHandler can convert the error
            // body later.
            exception = RetrofitException.httpError(response.a.b.a_4.i, response, adapter.retrofit);
        } else if (error instanceof SocketTimeoutException) {
            // A network error happened
            SocketTimeoutException e = (SocketTimeoutException) error;
            exception = new RetrofitException(e.getMessage(), null, null,
                    RetrofitException.Kind.SOCKET_TIMEOUT, e, null);
        } else if (error instanceof IOException) {
            // This branch must stay after the SocketTimeoutException check. SocketTimeoutException
            // is an IOException, so checking it later would report timeouts as network errors.
            IOException e = (IOException) error;
            exception = new RetrofitException(e.getMessage(), null, null,
                    RetrofitException.Kind.NETWORK_ERROR, e, null);
        } else {
            // We don't know what happened. We need to simply convert to an unknown error
            exception = new RetrofitException(error.getMessage(), null, null,
                    RetrofitException.Kind.UNEXPECTED_ERROR, error, null);
        }
        b_2.a(exception, "e is null");
        a.e_2 errorSupplier = new a.e_2<>(exception);
        b_2.a(errorSupplier, "errorSupplier is null");
        return y.O(new g.a.l.e.b.e_2<>(errorSupplier));
    }
}
