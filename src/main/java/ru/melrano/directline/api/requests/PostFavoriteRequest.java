package ru.melrano.directline.api.requests;

import e.c.c.r;

import ru.melrano.directline.api.interfaces.IRequestBody;

public class PostFavoriteRequest implements IRequestBody {

	@Override
	public r getBody() {
		// This request carries no data, so each call returns a new, empty r.
		return new r();
	}

}
