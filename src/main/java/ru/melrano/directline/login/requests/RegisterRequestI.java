/*
 * Holds an email and turns it into a JSON body whose only property is "email"; each getBody call
 * builds a fresh JsonObject from the current field.
 */
package ru.melrano.directline.login.requests;

import com.google.gson.JsonObject;

import ru.melrano.directline.api.interfaces.IRequestBody;

public class RegisterRequestI implements IRequestBody {

    public String email;

    public RegisterRequestI(String email) {
        this.email = email;
    }

    @Override
    public JsonObject getBody() {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        return body;
    }
}
