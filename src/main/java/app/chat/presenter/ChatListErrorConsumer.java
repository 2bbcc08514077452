package app.chat.presenter;

import g.a.k.c_2;

// Ignores errors from loading the chat list.
public final class ChatListErrorConsumer implements c_2 {
    /**
     * Stateless, so one shared instance serves every subscription.
     */
    public static final ChatListErrorConsumer INSTANCE = new ChatListErrorConsumer();

    private ChatListErrorConsumer() {}

    /**
     * The error is dropped; the cast rejects anything but a Throwable.
     */
    @Override
    public final void a(Object obj) {
        Throwable throwable = (Throwable) obj;
    }
}
