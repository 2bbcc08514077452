package app.presenter;

import g.a.k.c_2;

import ru.melrano.directline.core.beans.BaseBean;

public final class NoOpBeanConsumer implements c_2<BaseBean> {
    /**
     * Stateless, so one shared instance serves every caller that ignores results.
     */
    public static final NoOpBeanConsumer instance = new NoOpBeanConsumer();

    private NoOpBeanConsumer() {

    }

    @Override
    public final void a(BaseBean bean) {

    }
}
