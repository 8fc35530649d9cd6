/*
 * Defines events for recycler adapters, each with an id string made from a fixed prefix. For
 * Filter and Exclude the id also ends in an event number. equals and hashCode use only that id, so
 * events of the same kind and number are equal whatever keyword or list they carry.
 */
package com.zalvono.dschat.ui.adapter.recycler.event

import org.apache.commons.lang3.builder.HashCodeBuilder

sealed class UpdateEvent(val id: String) {

    @Deprecated("Use view model perform filter instead")
    class Filter(val keyword: String, eventId: Int = DEFAULT_ID) : UpdateEvent("$PAYLOAD_FILTER$eventId") {

        /**
         * Filter("a") and Filter("b") both get the id "filter0", so they compare equal.
         */
        override fun equals(other: Any?) = other is Filter && this.id == other.id

        override fun hashCode(): Int {
            return HashCodeBuilder(17, 31).append(id).toHashCode()
        }
    }

    @Deprecated("Use view model perform exclude instead")
    class Exclude<Item>(val itemList: List<Item>, eventId: Int = DEFAULT_ID) : UpdateEvent("$PAYLOAD_EXCLUDE$eventId") {

        override fun equals(other: Any?) = other is Exclude<*> && this.id == other.id

        override fun hashCode(): Int {
            return HashCodeBuilder(17, 31).append(id).toHashCode()
        }
    }

    /**
     * The id is the same constant for every instance, so any two FullReplaceAndReset events are
     * equal even if their lists differ.
     */
    class FullReplaceAndReset<Item>(val itemList: List<Item>) : UpdateEvent(PAYLOAD_FULL_REPLACE) {

        override fun equals(other: Any?) = other is FullReplaceAndReset<*> && this.id == other.id

        override fun hashCode(): Int {
            return HashCodeBuilder(17, 31).append(id).toHashCode()
        }
    }

    companion object {
        /**
         * Used when a Filter or Exclude is built without an eventId.
         */
        const val DEFAULT_ID: Int = 0
        private const val PAYLOAD_FILTER = "filter"
        private const val PAYLOAD_EXCLUDE = "exclude"
        private const val PAYLOAD_FULL_REPLACE = "full_replace"
    }
}
