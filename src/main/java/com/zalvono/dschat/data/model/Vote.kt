/*
 * Models a vote with a title, a state string, options and choices, filled by Gson through the
 * serialized names. Toggling a choice never mutates the vote: it maps choiceList through
 * VoteChoice.vote or unVote and returns a copy, or the same instance when nothing changed.
 * Parceling writes the fields in a fixed order that CREATOR reads back identically.
 */
package com.zalvono.dschat.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Vote(
        @SerializedName("title")
        val title: String = "",
        @SerializedName("state")
        val state: String = "",
        @SerializedName("vote_options")
        val options: VoteOptions = VoteOptions(),
        @SerializedName("vote_choices")
        val choiceList: List<VoteChoice> = emptyList()
) : Parcelable {

    /**
     * A state that matches none of the three constants leaves all three flags false.
     */
    val isOpen: Boolean get() = STATE_OPEN == state
    val isClose: Boolean get() = STATE_CLOSED == state
    val isDelete: Boolean get() = STATE_DELETED == state

    /**
     * maxOf throws on an empty choiceList, so this needs at least one choice.
     */
    val maxVoteCount : Int get() = choiceList.maxOf { it.count }

    /**
     * 1. If this vote is multiple, then it is free to vote
     * or unvote any VoteChoice in (choiceList)
     * 2. If it is not multiple, rather than voting one VoteChoice only,
     * it will also unvote the others
     */
    fun toggleVoteFor(userId: Int, position: Int): Vote {
        // An out-of-range position leaves the vote untouched.
        val selectedChoice = choiceList.getOrNull(position)?: return this
        return when (userId) {
            in selectedChoice.voterIdList -> unVoteFor(userId, selectedChoice)
            else -> voteFor(userId, selectedChoice)
        }
    }

    private fun voteFor(userId: Int, selectedChoice: VoteChoice): Vote {
        val result = if (options.isMultiple) {
            choiceList.map { choice ->
                if (choice.id == selectedChoice.id) {
                    selectedChoice.vote(userId)
                } else {
                    choice
                }
            }
        } else {
            // In single-choice mode, voting on B after A adds the user to B and removes them from
            // A, and each count moves by one.
            choiceList.map { choice ->
                if (choice.id == selectedChoice.id) {
                    choice.vote(userId)
                } else {
                    choice.unVote(userId)
                }
            }
        }
        // List equality compares the data-class elements one by one, so a repeated vote yields the
        // same instance and callers can detect a no-op.
        return if (choiceList == result) {
            this
        } else {
            copy(choiceList = result)
        }
    }

    /**
     * Only the selected choice changes, so unvoting never touches other choices, even in
     * single-choice mode.
     */
    private fun unVoteFor(userId: Int, selectedChoice: VoteChoice): Vote {
        val result = choiceList.map { choice ->
            if (choice.id == selectedChoice.id) {
                selectedChoice.unVote(userId)
            } else {
                choice
            }
        }

        return if (choiceList == result) {
            this
        } else {
            copy(choiceList = result)
        }
    }

    fun updateChoiceList(newChoiceList: List<VoteChoice>): Vote {
        return copy(choiceList = newChoiceList)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order must match createFromParcel: title, state, options, choice count, then each choice.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(state)
        options.writeToParcel(dest, flags)
        dest.writeInt(choiceList.size)
        choiceList.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object {
        const val STATE_OPEN = "open"
        const val STATE_CLOSED = "close"
        const val STATE_DELETED = "delete"

        val PARAM_TITLE = "title"
        val PARAM_STATE = "state"
        val PARAM_OPTIONS = "options"
        val PARAM_CHOICE_LIST = "choiceList"

        @JvmField
        val CREATOR = object: Parcelable.Creator<Vote> {
            override fun createFromParcel(source: Parcel): Vote {
                return Vote(source.readString()!!, source.readString()!!,
                        VoteOptions.CREATOR.createFromParcel(source),
                        (0 until source.readInt()).map {
                            VoteChoice.CREATOR.createFromParcel(source)
                        }.toList())
            }

            override fun newArray(size: Int): Array<Vote?> {
                return arrayOfNulls(size)
            }
        }
    }
}
