/*
 * Wraps a comment into a one-field JSON request body.
 */
package ru.melrano.directline.api.requests;

import com.google.gson.JsonObject;

import ru.melrano.directline.api.interfaces.IRequestBody;

public class PostCommentRequest implements IRequestBody {

	public String comment;

	public PostCommentRequest(String comment) {
		this.comment = comment;
	}

	@Override
	public JsonObject getBody() {
		JsonObject body = new JsonObject();
		// The JSON key is "text", not the field name "comment".
		body.addProperty("text", comment);
		return body;
	}
}
