package ru.melrano.directline.main.questions.beans;

import java.io.Serializable;
import java.util.List;

import ru.melrano.directline.core.beans.BaseBean;
import ru.melrano.directline.main.questions.beans.entities.Question;

/**
 * One page of questions; last tells whether more pages follow.
 */
public class QuestionBean extends BaseBean implements Serializable {

    public List<Question> content;

    public List<Question> getContent() {
        return content;
    }
}
