/*
 * Packs a question, its subject code and a confidentiality flag into a three-field JSON request
 * body.
 */
package ru.melrano.directline.api.requests;

import com.google.gson.JsonObject;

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
		// The primitive flag always appears as JSON true or false, while null strings become JSON
		// null.
		body.addProperty("confidential", confidential);

		return body;
	}

}
