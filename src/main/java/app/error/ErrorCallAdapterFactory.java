package app.error;

import g.a.d_2;
import g.a.l.e.b.j_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import network.coroutines.b_2;
import network.coroutines.f0;

/**
 * Адаптер вызовов для Rx в Retrofit
 */
public class ErrorCallAdapterFactory extends l.c_2.a {

    /**
     * The wrapped factory is built once and reused for every return type.
     */
    public final l.k0.a.g_2 rxFactory = new l.k0.a.g_2(null, false);


    @Override
    public l.c_2<?, ?> a(Type returnType, Annotation[] annotations, f0 retrofit) {
        // Every adapter from the wrapped factory is wrapped again, so all endpoints get the same
        // error mapping.
        return new ErrorCallAdapter<>(retrofit, rxFactory.a(returnType, annotations, retrofit));
    }

    /**
     * Адаптер вызовов для Rx в Retrofit
     */
    public static class ErrorCallAdapter<R> implements l.c_2 {

        public final f0 retrofit;
        public final l.c_2<R, ?> delegate;

        public ErrorCallAdapter(f0 retrofit, l.c_2<R, ?> delegate) {
            this.retrofit = retrofit;
            this.delegate = delegate;
        }

        @Override
        public Type a() {
            // The response type is taken unchanged from the delegate.
            return delegate.a();
        }

        @Override
        public Object b(b_2 call) {
            // Ошибки потока заменяются на RetrofitException
            d_2 observable = (d_2) delegate.b(call);
            RetrofitErrorMapper mapper = new RetrofitErrorMapper(this);
            g.a.l.b.b_2.a(mapper, "resumeFunction is null");
            return new j_2<>(observable, mapper, false);
        }
    }
}
