/*
 * Compose text styles and an empty-state message: af2FieldSet maps a text appearance onto the
 * theme's titleMedium, and AppEmptyState centres text in a padded box.
 */
package com.zalvono.dschat.ui.style

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zalvono.dschat.R

/** Compose form of TextAppearance.App.AF2.FieldSet. */
val af2FieldSet: TextStyle
    /**
     * The getter is composable because MaterialTheme.typography can only be read during
     * composition.
     */
    @Composable get() = MaterialTheme.typography.titleMedium

/**
 * A centred message for a screen or list with nothing to show.
 */
@Composable
fun AppEmptyState(
    text: String,
    modifier: Modifier = Modifier,
) {
    // Padding is applied after the caller's modifier, so it lies inside any size the caller sets.
    Box(modifier = modifier.padding(horizontal = 32.dp, vertical = 16.dp), contentAlignment = Alignment.Center) {
        // Centred both as a block by the Box and line by line by TextAlign, so wrapped lines stay
        // centred.
        Text(
            text = text,
            color = colorResource(R.color.colorOnSurfaceVariant),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}
