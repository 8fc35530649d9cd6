/*
 * A sealed set of removable chips for advanced-search recipients: a user, a channel or a hashtag,
 * each with a numeric id and the text it is searched by. Each subclass overrides equals and
 * hashCode so CharSequence fields compare and hash by their characters, not by object identity.
 * This keeps the two methods consistent when a field is a String in one object and another
 * CharSequence type in another. A Hashtag has no id of its own and derives one from its text.
 */
package com.zalvono.dschat.data.model

import com.zalvono.dschat.widget.chip.RemovableChip
import org.apache.commons.lang3.builder.HashCodeBuilder

sealed class AdvancedSearchRecipient(open val id: Int,
                                     open val searchName: CharSequence) : RemovableChip {

    data class User(override val id: Int,
                    override val searchName: CharSequence,
                    val username: String,
                    val dsmUid: Long,
                    val avatarVersion: Long,
                    val isActivated: Boolean,
                    val isOnline: Boolean,
                    val isMention: Boolean) : AdvancedSearchRecipient(id, searchName) {
        override val showName: String = if (isMention) "@$username" else username

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is User) return false
            // contentEquals compares characters, so a StringBuilder and a String with the same
            // text count as equal here.
            return id == other.id && searchName.contentEquals(other.searchName)
                    && username == other.username && dsmUid == other.dsmUid
                    && avatarVersion == other.avatarVersion && isActivated == other.isActivated
                    && isOnline == other.isOnline && isMention == other.isMention
        }

        override fun hashCode(): Int {
            // Each subclass uses the same odd seed pair, so a hash alone does not tell the types
            // apart; equals still rejects objects of the other types.
            val builder = HashCodeBuilder(17, 31)
            // CharSequences are hashed by their text content
            arrayOf<Any>(id, searchName.toString(), username, dsmUid, avatarVersion, isActivated, isOnline,
                    isMention).forEach {
                if (it is CharSequence) builder.append(it.toString()) else builder.append(it)
            }
            return builder.build()
        }
    }

    data class Channel(override val id: Int,
                       override val searchName: CharSequence,
                       override val showName: CharSequence,
                       val teamName: String?) : AdvancedSearchRecipient(id, searchName) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Channel) return false
            return id == other.id && searchName.contentEquals(other.searchName)
                    && showName.contentEquals(other.showName)
                    && teamName == other.teamName
        }

        override fun hashCode(): Int {
            val builder = HashCodeBuilder(17, 31)
            // CharSequences are hashed by their text content
            arrayOf<Any>(id, searchName.toString(), showName.toString(), teamName ?: "").forEach {
                if (it is CharSequence) builder.append(it.toString()) else builder.append(it)
            }
            return builder.build()
        }
    }

    data class Hashtag(override val searchName: CharSequence) :
            AdvancedSearchRecipient(searchName.hashCode(), searchName) {

        override val showName: String = "#$searchName"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Hashtag) return false
            // Only the text is compared; the derived id plays no part in equality.
            return searchName.contentEquals(other.searchName)
        }

        override fun hashCode(): Int {
            val builder = HashCodeBuilder(17, 31)
            // CharSequences are hashed by their text content
            arrayOf<Any>(searchName.toString()).forEach {
                if (it is CharSequence) builder.append(it.toString()) else builder.append(it)
            }
            return builder.build()
        }
    }
}
