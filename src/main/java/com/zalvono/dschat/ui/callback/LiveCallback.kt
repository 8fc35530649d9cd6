/*
 * Empty marker interface that LocalJumpCallBack extends, giving callbacks a shared supertype.
 */
package com.zalvono.dschat.ui.callback

interface LiveCallback
