/*
 * Gives scrollable content a stretch overscroll that is driven from a nested scroll connection
 * rather than from the children's own overscroll. The connection feeds leftover scroll and fling
 * deltas into one remembered effect. That same effect is also drawn through the overscroll
 * modifier. Both pieces are combined into a single modifier handed to the caller's content.
 */
package com.zalvono.dschat.ui.style

import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.overscroll
import androidx.compose.foundation.rememberOverscrollEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Velocity

/**
 * Applies the remembered overscroll effect through a nested scroll connection
 * and hands the resulting modifier to [content].
 */
@Composable
fun AlwaysStretchOverscroll(
    content: @Composable (Modifier) -> Unit,
) {
    val effect = rememberOverscrollEffect()
    // Keyed on effect, so a new connection is built whenever the remembered effect instance
    // changes.
    val overscrollConnection = remember(effect) {
        object : NestedScrollConnection {
            /**
             * The inner performScroll consumes nothing, so the effect receives all the leftover
             * delta the child did not use. This returns whatever the effect reports as consumed,
             * or zero without an effect.
             */
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource,
            ): Offset = effect?.applyToScroll(available, source) { scrollDelta -> Offset.Zero } ?: Offset.Zero

            /**
             * The effect absorbs the leftover fling velocity, but ancestors are still told that
             * none was consumed.
             */
            override suspend fun onPostFling(
                consumed: Velocity,
                available: Velocity,
            ): Velocity {
                effect?.applyToFling(available) { consumedVelocity -> Velocity.Zero }
                return Velocity.Zero
            }
        }
    }

    // Default overscroll is disabled for children; the effect is applied via the modifier below.
    CompositionLocalProvider(LocalOverscrollFactory provides null) {
        // Nested scroll comes first in the chain, so the connection sees deltas from the content
        // before the overscroll drawing is applied.
        val modifier = Modifier
            .nestedScroll(overscrollConnection)
            .then(if (effect != null) Modifier.overscroll(effect) else Modifier)
        content(modifier)
    }
}
