package ru.melrano.directline.api.requests;

import e.c.c.p;
import e.c.c.q;
import e.c.c.r;
import e.c.c.s;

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
	public r getBody() {
		r body = new r();
		body.c("question", question);
		body.c("subjectCode", subjectCode);

		// Boxing a primitive boolean never gives null, so the s branch always runs. The value is
		// put straight into body.a rather than passed through c.
		Boolean confidentialValue = confidential;
		p confidentialElement = confidentialValue == null ? q.a : new s((Object) confidentialValue);
		body.a.put("confidential", confidentialElement);

		return body;
	}

}
