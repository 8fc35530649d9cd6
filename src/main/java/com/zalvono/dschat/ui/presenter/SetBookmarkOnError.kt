package com.zalvono.dschat.ui.presenter

/**
 * Named `() -> Unit` lambda that routes a thrown [Throwable] to
 * `presenter.mMvpView?.onError(e)` once the lifecycle reaches the required state.
 */
class SetBookmarkOnError(
    private val e: Throwable,
    private val presenter: ChatApiPresenter
) : () -> Unit {
    override fun invoke() {
        // With no view attached, the error is dropped after passing the lifecycle gate.
        presenter.mMvpView?.onError(e)
    }
}
