package ru.melrano.directline.login.requests;

import e.c.c.r;

import ru.melrano.directline.api.interfaces.IRequestBody;

/**
 * The body carries a single key, "email".
 */
public class RegisterRequestI implements IRequestBody {

    public String email;

    public RegisterRequestI(String email) {
        this.email = email;
    }

    @Override
    public r getBody() {
        r body = new r();
        body.c("email", email);
        return body;
    }
}
