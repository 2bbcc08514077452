/*
 * Wraps one chat message into a JSON request body keyed "message"; the public field can still be
 * changed before getBody is called.
 */
package ru.melrano.directline.api.requests;

import com.google.gson.JsonObject;

import ru.melrano.directline.api.interfaces.IRequestBody;

public class ChatPostRequest implements IRequestBody {

    public String message;

    public ChatPostRequest(String message) {
        this.message = message;
    }

    @Override
    public JsonObject getBody() {
        JsonObject body = new JsonObject();
        body.addProperty("message", this.message);
        return body;
    }

}
