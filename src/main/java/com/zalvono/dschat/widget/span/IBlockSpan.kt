package com.zalvono.dschat.widget.span

/**
 * A span that lays out whole lines (code block, quote, list item, divider); text after one starts
 * on a new line.
 */
interface IBlockSpan
