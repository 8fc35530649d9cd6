/*
 * Renders single-line text rows for list-style screens: a full-width label that can optionally be
 * tapped, and a section header on a surface-colored background. Both take their default colors
 * from app color resources and inset text by 16dp on each side.
 */
package com.zalvono.dschat.ui.style

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isSpecified
import com.zalvono.dschat.R

@Composable
fun AppOneLineText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = colorResource(R.color.colorOnSurface),
    minHeight: Dp = Dp.Unspecified,
    onClick: (() -> Unit)? = null,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // The minimum height is applied only when the caller specifies one; otherwise the row wraps
    // its content height.
    val sizeMod = modifier
        .fillMaxWidth()
        .then(if (minHeight.isSpecified) Modifier.heightIn(min = minHeight) else Modifier)
    // The click modifier is added only when onClick is given, so plain labels get no ripple or
    // click semantics.
    val clickMod = if (onClick != null) Modifier.clickable(
        interactionSource = interactionSource,
        indication = ripple(),
        onClick = onClick
    ) else Modifier

    // The click modifier comes before the padding, so the tap and ripple area includes the padded
    // margin.
    Box(
        modifier = sizeMod.then(clickMod).padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Text(
            text = text,
            color = color,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

@Composable
fun AppSectionHeaderText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = colorResource(R.color.colorOnSurfaceVariant),
    topSpacing: Dp = 12.dp,
) {
    // The background comes before both paddings, so the surface color also fills the topSpacing
    // gap. With the defaults, the text sits 12dp + 8dp = 20dp below the top edge.
    Text(
        text,
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(R.color.colorSurface))
            .padding(top = topSpacing)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        style = af2FieldSet.copy(color = color),
    )
}
