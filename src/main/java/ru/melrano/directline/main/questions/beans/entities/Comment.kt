/*
 * Holds one question comment as a serializable value, ordered by creation date, that copies itself
 * through the data-class copy.
 */
package ru.melrano.directline.main.questions.beans.entities

import app.copy.Copyable
import ru.melrano.directline.main.chat.beans.AuthorBean
import java.io.Serializable
import java.util.Date

data class Comment(
        val questionCommentId: Int,
        var text: String,
        val author: AuthorBean,
        val changedIndex: Int,
        val deleted: Boolean,
        val createdDate: Date
) : Serializable, Comparable<Any?>, Copyable<Comment> {
    // Newer comments sort first.
    override fun compareTo(other: Any?): Int {
        // A null or non-Comment argument makes this cast throw.
        val comment = other as Comment
        return when {
            // An earlier date returns 1, so it sorts after the later comment; equal dates return
            // 0.
            createdDate.before(comment.createdDate) -> 1
            this@Comment.createdDate.after(comment.createdDate) -> -1
            else -> 0
        }
    }

    /**
     * A data-class copy with no arguments shares the same author and date objects with the
     * original.
     */
    override fun copyDefault(): Comment = copy()
}
