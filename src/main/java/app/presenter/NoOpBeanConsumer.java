/*
 * Stateless Rx consumer that ignores every BaseBean it receives; the private constructor leaves
 * instance as the sole object.
 */
package app.presenter;

import io.reactivex.functions.Consumer;

import ru.melrano.directline.core.beans.BaseBean;

public final class NoOpBeanConsumer implements Consumer<BaseBean> {
    public static final NoOpBeanConsumer instance = new NoOpBeanConsumer();

    private NoOpBeanConsumer() {

    }

    @Override
    public final void accept(BaseBean bean) {

    }
}
