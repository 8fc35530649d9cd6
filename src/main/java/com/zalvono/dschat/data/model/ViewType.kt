/*
 * Integer codes that tell row kinds apart, grouped by hundreds: 1xx for list rows and headers, 2xx
 * for comment items and 3xx for reply variants of comments. Implementers expose their code through
 * viewType.
 */
package com.zalvono.dschat.data.model

interface ViewType {
    companion object {
        const val USER = 100
        const val SEARCH = 101
        const val UNREAD_HEADER = 102
        const val UNREAD = 103
        const val FAVORITE_HEADER = 104
        const val FAVORITE = 105
        const val CHANNEL_HEADER = 106
        const val CHANNEL = 107
        const val ANONYMOUS_HEADER = 108
        const val SYNOBOT = 109
        const val ANONYMOUS = 110
        const val CHATBOT_HEADER = 111
        const val CHATBOT = 112

        const val COMMENT_NORMAL = 200
        const val COMMENT_STICKER = 201
        const val COMMENT_FILE = 203
        const val COMMENT_SYSTEM = 204
        const val COMMENT_MORE_COMMENT = 205
        const val COMMENT_REMINDER = 210
        const val COMMENT_VOTE = 211
        const val COMMENT_AUDIO_MESSAGE = 216
        /**
         * Numeric order differs from declaration order here (216 is declared before 212), so check
         * for clashes by value when adding a code.
         */
        const val COMMENT_MEET = 212
        const val COMMENT_UNREAD_MESSAGE = 214
        const val COMMENT_WELCOME_MESSAGE = 213
        const val COMMENT_LATEST_ANCHOR = 215

        const val COMMENT_REPLY_NORMAL = 310
        const val COMMENT_REPLY_STICKER = 311
        const val COMMENT_REPLY_FILE = 312
        const val COMMENT_REPLY_VOTE = 313
        const val COMMENT_REPLY_MEET = 315
        const val COMMENT_REPLY_AUDIO_MESSAGE = 314
    }

    /**
     * Implementers return one of the codes above.
     */
    val viewType: Int
}
