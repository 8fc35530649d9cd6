package com.zalvono.dschat.ui.presenter

/**
 * Named `() -> Unit` lambda that delivers the bookmark result to the
 * `onSent` callback once the lifecycle reaches the required state.
 *
 * Usage inside `SetBookmarkLifecycleLaunch`:
 * ```
 * val result = SetBookmarkAwaitFirst(observable).await()
 * owner.lifecycle.withStateAtLeast(state, SetBookmarkOnSent(onSent, result))
 * ```
 */
class SetBookmarkOnSent(
    private val onSent: (Boolean) -> Unit,
    private val result: Boolean
) : () -> Unit {
    override fun invoke() {
        // result was captured before the lifecycle wait, so this delivers the value awaited
        // earlier, not a fresh one.
        onSent(result)
    }
}
