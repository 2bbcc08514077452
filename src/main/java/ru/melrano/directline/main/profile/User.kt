/*
 * Keeps a user profile as an ORMLite row whose id the database generates unless a non-default one
 * is supplied on insert. The id lists and owned Question objects are stored as serialized blobs,
 * so each list is written and read whole.
 */
package ru.melrano.directline.main.profile

import app.copy.Copyable
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import ru.melrano.directline.main.questions.beans.entities.Question
import java.io.Serializable
import java.util.ArrayList

data class User(
        @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
        val id: Int = 0,

        @DatabaseField
        var authorName: String? = null,

        @DatabaseField(dataType = DataType.SERIALIZABLE)
        val favorite: ArrayList<Long>? = null,

        @DatabaseField(dataType = DataType.SERIALIZABLE)
        val liked: ArrayList<Long>? = null,

        @DatabaseField(dataType = DataType.SERIALIZABLE)
        val commented: ArrayList<Long>? = null,

        @DatabaseField(dataType = DataType.SERIALIZABLE)
        val own: ArrayList<Question>? = null
) : Serializable, Copyable<User> {
    /**
     * The copy shares the same list objects as this user.
     */
    override fun copyDefault() = this.copy()
}
