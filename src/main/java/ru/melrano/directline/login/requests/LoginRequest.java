package ru.melrano.directline.login.requests;

import e.c.c.r;

import ru.melrano.directline.api.interfaces.IRequestBody;

/**
 * The body carries the keys "email" and "accessCode". The code is sent exactly as typed.
 */
public class LoginRequest implements IRequestBody {

    public String email;
    public String accessCode;

    public LoginRequest(String email, String accessCode) {
        this.email = email;
        this.accessCode = accessCode;
    }

    @Override
    public r getBody() {
        r body = new r();
        body.c("email", email);
        body.c("accessCode", accessCode);
        return body;
    }
}
