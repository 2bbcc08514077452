/*
 * Wraps a full name into a one-field JSON request body keyed "fullName".
 */
package ru.melrano.directline.api.requests;

import com.google.gson.JsonObject;

import ru.melrano.directline.api.interfaces.IRequestBody;

public class ChangeNameRequest implements IRequestBody {

	public String fullName;

	public ChangeNameRequest(String fullName) {
		this.fullName = fullName;
	}

	@Override
	public JsonObject getBody() {
		JsonObject body = new JsonObject();
		// Gson stores a null name as JSON null, not as an absent key.
		body.addProperty("fullName", fullName);
		return body;
	}

}
