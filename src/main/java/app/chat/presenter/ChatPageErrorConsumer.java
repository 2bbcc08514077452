package app.chat.presenter;

import g.a.k.c_2;

// Ignores errors from loading the next chat page.
public final class ChatPageErrorConsumer implements c_2 {
    /**
     * Stateless singleton used as the error handler for next-page loads.
     */
    public static final ChatPageErrorConsumer INSTANCE = new ChatPageErrorConsumer();

    private ChatPageErrorConsumer() {}

    @Override
    public final void a(Object obj) {
        Throwable throwable = (Throwable) obj;
    }
}
