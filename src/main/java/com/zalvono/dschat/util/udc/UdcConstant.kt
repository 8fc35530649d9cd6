/*
 * A sealed marker type that UdcEvent implements; it declares no members.
 */
package com.zalvono.dschat.util.udc

sealed interface UdcConstant
