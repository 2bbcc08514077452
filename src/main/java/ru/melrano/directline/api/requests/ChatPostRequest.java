package ru.melrano.directline.api.requests;

import e.c.c.r;

import ru.melrano.directline.api.interfaces.IRequestBody;

public class ChatPostRequest implements IRequestBody {

    public String message;

    public ChatPostRequest(String message) {
        this.message = message;
    }

    @Override
    public r getBody() {
        r body = new r();
        // The body holds a single entry, keyed "message", with the text as given.
        body.c("message", this.message);
        return body;
    }

}
