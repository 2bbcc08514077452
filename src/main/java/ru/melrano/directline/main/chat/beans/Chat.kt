/*
 * Stores one chat message as an ORMLite row keyed by messageId, with its author embedded as
 * serialized data rather than a separate table. Sorting a list of messages puts lower messageId
 * values first.
 */
package ru.melrano.directline.main.chat.beans

import app.copy.Copyable
import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import java.io.Serializable

data class Chat(
        @DatabaseField(dataType = DataType.SERIALIZABLE)
        var author: AuthorBean = AuthorBean(),

        @DatabaseField
        var message: String? = null,

        @DatabaseField
        val changedIndex: Int? = null,

        @DatabaseField
        var createdDate: String? = null,

        @DatabaseField(id = true)
        var messageId: Long = -1L,

        @DatabaseField
        var isMessageSent: Boolean = true,

        @DatabaseField
        var deleted: Boolean? = null

) : Serializable, Comparable<Chat>, Copyable<Chat> {

    /**
     * Orders by messageId alone: ids 5 and 9 give -1, and equal ids give 0 even when the other
     * fields differ.
     */
    override fun compareTo(other: Chat): Int {
        return when {
            this.messageId > other.messageId -> 1
            this.messageId < other.messageId -> -1
            else -> 0
        }
    }

    override fun copyDefault(): Chat = copy()

}
