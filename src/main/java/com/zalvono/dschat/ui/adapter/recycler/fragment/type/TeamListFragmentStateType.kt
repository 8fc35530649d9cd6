/*
 * Defines the parcelable tab states for the team list and builds them in saved tab order. All and
 * Hidden are singletons with hand-written parcel code that writes and reads one placeholder int.
 * Custom carries an id and a name, and its parcel code is generated. newListInstance maps tab ids
 * in order to these states.
 */
package com.zalvono.dschat.ui.adapter.recycler.fragment.type

import android.os.Parcel
import android.os.Parcelable

import com.zalvono.dschat.data.local.room.entity.ChatChannelTabEntity

import kotlinx.parcelize.Parcelize

sealed interface TeamListFragmentStateType : ListFragmentStateType, Parcelable {
  /**
   * Hidden returns Long.MAX_VALUE here, and newListInstance never produces Hidden.
   */
  val channelTabId: Long

  object All : TeamListFragmentStateType {
    @JvmField
    val CREATOR: Parcelable.Creator<All> = Creator()

    override fun describeContents(): Int = 0

    override val channelTabId: Long
      get() = ChatChannelTabEntity.ID_ALL

    override fun writeToParcel(dest: Parcel, flags: Int) {
      // This write is paired with the readInt in Creator.createFromParcel, and changing one
      // without the other misaligns the parcel.
      dest.writeInt(1)
    }

    override fun toString(): String = "All"

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is All) return false

      return true
    }

    override fun hashCode(): Int {
      return 219736901
    }

    class Creator : Parcelable.Creator<All> {
      override fun createFromParcel(parcel: Parcel): All {
        parcel.readInt()
        return All
      }

      override fun newArray(size: Int): Array<All?> {
        return arrayOfNulls(size)
      }
    }
  }

  @Parcelize
  data class Custom(
      override val channelTabId: Long,
      val name: String
  ) : TeamListFragmentStateType

  object Hidden : TeamListFragmentStateType {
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
      return 849353094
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
     * Maps each tab id in [tabOrderList] to its [TeamListFragmentStateType],
     * skipping custom tabs that are missing from [channelTabMap].
     */
    fun newListInstance(
        channelTabMap: Map<Long, ChatChannelTabEntity>,
        tabOrderList: List<Long>
    ): List<TeamListFragmentStateType> {
      return tabOrderList.mapNotNull { channelTabId ->
        when (channelTabId) {
          // ID_ALL is the only built-in id here. Every other id, including the direct, group and
          // bot ids that the conversation list treats as built-in, goes through the map and
          // becomes a Custom or is dropped.
          ChatChannelTabEntity.ID_ALL -> All
          else -> {
            // Ids missing from channelTabMap are skipped, so the result can be shorter than
            // tabOrderList. The Custom takes its id from the entity rather than the map key.
            val channelTab = channelTabMap[channelTabId] ?: return@mapNotNull null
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
