package app.chat.presenter;

import io.reactivex.functions.Consumer;

// Ignores errors from loading the chat list.
public final class ChatListErrorConsumer implements Consumer<Throwable> {
    /**
     * Stateless, so one shared instance serves every subscription.
     */
    public static final ChatListErrorConsumer INSTANCE = new ChatListErrorConsumer();

    private ChatListErrorConsumer() {}

    /**
     * The error is dropped.
     */
    @Override
    public final void accept(Throwable throwable) {
    }
}
