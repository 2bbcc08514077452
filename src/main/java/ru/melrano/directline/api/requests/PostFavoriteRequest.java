package ru.melrano.directline.api.requests;

import com.google.gson.JsonObject;

import ru.melrano.directline.api.interfaces.IRequestBody;

public class PostFavoriteRequest implements IRequestBody {

	@Override
	public JsonObject getBody() {
		// This request carries no data, so each call returns a new, empty JsonObject.
		return new JsonObject();
	}

}
