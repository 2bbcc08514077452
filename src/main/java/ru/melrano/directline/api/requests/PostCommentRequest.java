package ru.melrano.directline.api.requests;

import e.c.c.r;

import ru.melrano.directline.api.interfaces.IRequestBody;

public class PostCommentRequest implements IRequestBody {

	public String comment;

	public PostCommentRequest(String comment) {
		this.comment = comment;
	}

	@Override
	public r getBody() {
		r body = new r();
		// The field is named comment, but it is sent under the key "text".
		body.c("text", comment);
		return body;
	}
}
