/*
 * Wraps Retrofit's RxJava 2 adapter so that each API Observable fails with a RetrofitException
 * instead of the raw error. The factory gets the standard Rx adapter for a method's return type
 * and hands it to ErrorCallAdapter. ErrorCallAdapter's adapt then attaches a RetrofitErrorMapper
 * through onErrorResumeNext.
 */
package app.error;

import io.reactivex.Observable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Адаптер вызовов для Rx в Retrofit
 */
public class ErrorCallAdapterFactory extends CallAdapter.Factory {

    public final RxJava2CallAdapterFactory rxFactory = RxJava2CallAdapterFactory.create();


    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        return new ErrorCallAdapter<>(retrofit, rxFactory.get(returnType, annotations, retrofit));
    }

    /**
     * Адаптер вызовов для Rx в Retrofit
     */
    public static class ErrorCallAdapter<R> implements CallAdapter<R, Object> {

        public final Retrofit retrofit;
        public final CallAdapter<R, ?> delegate;

        public ErrorCallAdapter(Retrofit retrofit, CallAdapter<R, ?> delegate) {
            this.retrofit = retrofit;
            this.delegate = delegate;
        }

        @Override
        public Type responseType() {
            // The response body type is the one the Rx adapter derived from the return type, e.g.
            // LoginBean for Observable<LoginBean>.
            return delegate.responseType();
        }

        @Override
        public Object adapt(Call<R> call) {
            // Ошибки потока заменяются на RetrofitException
            Observable observable = (Observable) delegate.adapt(call);
            // The mapper keeps this adapter so it can reach the Retrofit instance, which
            // RetrofitException needs for HTTP errors.
            RetrofitErrorMapper mapper = new RetrofitErrorMapper(this);
            // The Observable cast above holds for ApiService, whose methods all return Observable.
            // onErrorResumeNext replaces an error with the Observable.error the mapper returns, so
            // subscribers receive the mapped RetrofitException.
            return observable.onErrorResumeNext(mapper);
        }
    }
}
