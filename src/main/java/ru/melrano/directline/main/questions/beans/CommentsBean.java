package ru.melrano.directline.main.questions.beans;

import java.io.Serializable;
import java.util.List;

import ru.melrano.directline.core.beans.BaseBean;
import ru.melrano.directline.main.questions.beans.entities.Comment;

/**
 * One page of a question's comments; last tells whether more pages follow.
 */
public class CommentsBean extends BaseBean implements Serializable {

    public List<Comment> content;

    public List<Comment> getContent() {
        return content;
    }
}
