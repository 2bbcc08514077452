/*
 * Serializable ORMLite record of an author, keyed by questionAuthorId.
 */
package ru.melrano.directline.main.chat.beans

import app.copy.Copyable
import com.j256.ormlite.field.DatabaseField
import java.io.Serializable

data class AuthorBean(

        @DatabaseField(id = true)
        var questionAuthorId: Int = 0,

        @DatabaseField
        var fullName: String = ""

) : Serializable, Copyable<AuthorBean> {
    /**
     * Returns a data-class copy with every field unchanged.
     */
    override fun copyDefault(): AuthorBean = copy()
}
