/*
 * Holds an email and an access code and turns them into a JSON body with the properties "email"
 * and "accessCode"; PasswordFragment sends this body to the login API.
 */
package ru.melrano.directline.login.requests;

import com.google.gson.JsonObject;

import ru.melrano.directline.api.interfaces.IRequestBody;

public class LoginRequest implements IRequestBody {

    public String email;
    public String accessCode;

    public LoginRequest(String email, String accessCode) {
        this.email = email;
        this.accessCode = accessCode;
    }

    @Override
    public JsonObject getBody() {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("accessCode", accessCode);
        return body;
    }
}
