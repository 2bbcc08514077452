package ru.melrano.directline.api.requests;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import ru.melrano.directline.api.interfaces.IRequestBody;

public class PostQuestionRequest implements IRequestBody {

	public String question;

	public String subjectCode;

	public boolean confidential;

	public PostQuestionRequest(String question, String subjectCode, boolean confidential) {
		this.question = question;
		this.subjectCode = subjectCode;
		this.confidential = confidential;
	}

	@Override
	public JsonObject getBody() {
		JsonObject body = new JsonObject();
		body.addProperty("question", question);
		body.addProperty("subjectCode", subjectCode);

		// Boxing a primitive boolean never gives null, so the JsonPrimitive branch always runs. The value is
		// put straight into body with add rather than passed through addProperty.
		Boolean confidentialValue = confidential;
		JsonElement confidentialElement = confidentialValue == null ? JsonNull.INSTANCE : new JsonPrimitive(confidentialValue);
		body.add("confidential", confidentialElement);

		return body;
	}

}
