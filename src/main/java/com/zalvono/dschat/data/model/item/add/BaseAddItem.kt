package com.zalvono.dschat.data.model.item.add

import android.view.View
import androidx.viewbinding.ViewBinding
import com.zalvono.dschat.data.model.item.BaseItem

/**
 * Base class of the add items rendered in BaseAdapter
 */
abstract class BaseAddItem<VB : ViewBinding>(
    bindingFunc: (View) -> VB,
) : BaseItem<VB>(bindingFunc)
