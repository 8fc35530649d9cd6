package com.zalvono.dschat.util

/**
 * Utility for detecting and parsing slash-commands (prefix `/`).
 */
object SlashUtil {
    private const val JUMPCHAT = "/jumpchat"
    private const val JITSI = "/jitsi"

    /**
     * Returns `true` when [message] is a JumpChat or Jitsi conference slash command.
     */
    fun isConferenceSlashFormat(message: String): Boolean =
        isSlashFormat(message) && (message.startsWith(JUMPCHAT) || message.startsWith(JITSI))

    /**
     * Returns `true` when [message] starts with `/`.
     */
    private fun isSlashFormat(message: String): Boolean =
        message.startsWith("/")

    /**
     * Extracts the slash-command name from the first token.
     *
     * Note: This parser intentionally uses the **first non-empty token** only.
     * Therefore "valid command" must be decided by each caller's own allowlist.
     *
     * - `"/jitsi start"` -> `"jitsi"`
     * - `"plain text"` -> `""`
     */
    fun parseSlashCommandFromMessage(message: String): String {
        // Messages not starting with "/" always give "".
        if (!isSlashFormat(message)) {
            return ""
        }
        // Splits on single spaces only, so tabs stay in the token. "/jitsi start" gives "jitsi",
        // and a lone "/" gives "".
        return message.split(' ')
            .take(1)
            .firstOrNull { it.isNotEmpty() }
            ?.substring(1)
            .orEmpty()
    }
}
