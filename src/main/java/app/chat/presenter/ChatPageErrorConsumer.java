package app.chat.presenter;

import io.reactivex.functions.Consumer;

// Ignores errors from loading the next chat page.
public final class ChatPageErrorConsumer implements Consumer<Throwable> {
    /**
     * Stateless singleton used as the error handler for next-page loads.
     */
    public static final ChatPageErrorConsumer INSTANCE = new ChatPageErrorConsumer();

    private ChatPageErrorConsumer() {}

    @Override
    public final void accept(Throwable throwable) {
    }
}
