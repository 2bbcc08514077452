package ru.melrano.directline.api.requests;

import e.c.c.r;

import ru.melrano.directline.api.interfaces.IRequestBody;

public class ChangeNameRequest implements IRequestBody {

	public String fullName;

	public ChangeNameRequest(String fullName) {
		this.fullName = fullName;
	}

	@Override
	public r getBody() {
		r body = new r();
		// The value is sent under the key "fullName", matching the field name.
		body.c("fullName", fullName);
		return body;
	}

}
