/*
 * Defines the parcelable tab states for the conversation list and builds them in saved tab order.
 * The four built-in tabs and Hidden are singleton objects with hand-written parcel code that
 * writes and reads one placeholder int. Custom carries an id and a name, and its parcel code is
 * generated. newListInstance maps built-in ids straight to their objects and looks up every other
 * id in the tab map to build a Custom.
 */
package com.zalvono.dschat.ui.adapter.recycler.fragment.type

import android.os.Parcel
import android.os.Parcelable

import com.zalvono.dschat.data.local.room.entity.ChatChannelTabEntity

import kotlinx.parcelize.Parcelize

sealed interface ConversationListFragmentStateType : ListFragmentStateType, Parcelable {
  /**
   * Built-in states read this from ChatChannelTabEntity constants, Custom stores it, and Hidden
   * returns Long.MAX_VALUE.
   */
  val channelTabId: Long

  object All : ConversationListFragmentStateType {
    @JvmField
    val CREATOR: Parcelable.Creator<All> = Creator()

    override fun describeContents(): Int = 0

    override val channelTabId: Long
      get() = ChatChannelTabEntity.ID_ALL

    override fun writeToParcel(dest: Parcel, flags: Int) {
      // Creator.createFromParcel reads exactly this one int back, so both sides must change
      // together or later reads from the same parcel will shift.
      dest.writeInt(1)
    }

    override fun toString(): String = "All"

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // Any All instance counts as equal, and hashCode returns a fixed value to match.
      if (other !is All) return false

      return true
    }

    override fun hashCode(): Int {
      return 2070656479
    }

    class Creator : Parcelable.Creator<All> {
      override fun createFromParcel(parcel: Parcel): All {
        // Consumes the placeholder int and returns the singleton, so unparcelling never yields a
        // second All.
        parcel.readInt()
        return All
      }

      override fun newArray(size: Int): Array<All?> {
        return arrayOfNulls(size)
      }
    }
  }

  /**
   * Uses the same single-int parcel pattern as All and is tied to the one-on-one tab id.
   */
  object Direct : ConversationListFragmentStateType {
    @JvmField
    val CREATOR: Parcelable.Creator<Direct> = Creator()

    override fun describeContents(): Int = 0

    override val channelTabId: Long
      get() = ChatChannelTabEntity.ID_ONE_ON_ONE

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeInt(1)
    }

    override fun toString(): String = "Direct"

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Direct) return false

      return true
    }

    override fun hashCode(): Int {
      return -1604710677
    }

    class Creator : Parcelable.Creator<Direct> {
      override fun createFromParcel(parcel: Parcel): Direct {
        parcel.readInt()
        return Direct
      }

      override fun newArray(size: Int): Array<Direct?> {
        return arrayOfNulls(size)
      }
    }
  }

  object Group : ConversationListFragmentStateType {
    @JvmField
    val CREATOR: Parcelable.Creator<Group> = Creator()

    override fun describeContents(): Int = 0

    override val channelTabId: Long
      get() = ChatChannelTabEntity.ID_GROUP

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeInt(1)
    }

    override fun toString(): String = "Group"

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Group) return false

      return true
    }

    override fun hashCode(): Int {
      return 1336744765
    }

    class Creator : Parcelable.Creator<Group> {
      override fun createFromParcel(parcel: Parcel): Group {
        parcel.readInt()
        return Group
      }

      override fun newArray(size: Int): Array<Group?> {
        return arrayOfNulls(size)
      }
    }
  }

  object Bot : ConversationListFragmentStateType {
    @JvmField
    val CREATOR: Parcelable.Creator<Bot> = Creator()

    override fun describeContents(): Int = 0

    override val channelTabId: Long
      get() = ChatChannelTabEntity.ID_BOT

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeInt(1)
    }

    override fun toString(): String = "Bot"

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Bot) return false

      return true
    }

    override fun hashCode(): Int {
      return 2070657541
    }

    class Creator : Parcelable.Creator<Bot> {
      override fun createFromParcel(parcel: Parcel): Bot {
        parcel.readInt()
        return Bot
      }

      override fun newArray(size: Int): Array<Bot?> {
        return arrayOfNulls(size)
      }
    }
  }

  @Parcelize
  data class Custom(
      override val channelTabId: Long,
      val name: String
  ) : ConversationListFragmentStateType

  /**
   * Its Long.MAX_VALUE id is not a ChatChannelTabEntity constant, and newListInstance never
   * returns Hidden.
   */
  object Hidden : ConversationListFragmentStateType {
    @JvmField
    val CREATOR: Parcelable.Creator<Hidden> = Creator()

    override fun describeContents(): Int = 0

    override val channelTabId: Long
      get() = Long.MAX_VALUE

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeInt(1)
    }

    override fun toString(): String = "Hidden"

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Hidden) return false

      return true
    }

    override fun hashCode(): Int {
      return -1490612052
    }

    class Creator : Parcelable.Creator<Hidden> {
      override fun createFromParcel(parcel: Parcel): Hidden {
        parcel.readInt()
        return Hidden
      }

      override fun newArray(size: Int): Array<Hidden?> {
        return arrayOfNulls(size)
      }
    }
  }

  companion object {
    /**
     * Maps each tab id in [tabOrderList] to its [ConversationListFragmentStateType],
     * skipping custom tabs that are missing from [channelTabMap].
     */
    fun newListInstance(
        channelTabMap: Map<Long, ChatChannelTabEntity>,
        tabOrderList: List<Long>
    ): List<ConversationListFragmentStateType> {
      // Keeps the order of tabOrderList and does not remove duplicates, so a repeated id gives a
      // repeated state, and an empty order gives an empty list.
      return tabOrderList.mapNotNull { channelTabId ->
        when (channelTabId) {
          ChatChannelTabEntity.ID_ALL -> All
          ChatChannelTabEntity.ID_ONE_ON_ONE -> Direct
          ChatChannelTabEntity.ID_GROUP -> Group
          ChatChannelTabEntity.ID_BOT -> Bot
          else -> {
            // Any id not matched above and missing from channelTabMap is dropped. For example, the
            // order [ID_GROUP, x, y] with only x in the map gives [Group, Custom(x, name of x)],
            // where x and y are none of the built-in ids.
            val channelTab = channelTabMap[channelTabId] ?: return@mapNotNull null
            // The id comes from the entity rather than the map key, so an entry stored under a
            // different key keeps the entity's own id.
            Custom(
                channelTabId = channelTab.channelTabId,
                name = channelTab.name
            )
          }
        }
      }
    }
  }
}
