/*
 * Carries a reassignable view type code as a plain ViewType implementation.
 */
package com.zalvono.dschat.data.model

data class ViewTypeField(override var viewType: Int) : ViewType
