/*
 * Matches membershipKind against two literals; null matches neither and gives false.
 */
@file:JvmName("IMembershipKindKt")

package com.zalvono.dschat.data.model

fun IMembershipKind.isExplicit() = membershipKind == "explicit"

fun IMembershipKind.isGroupOnly() = membershipKind == "group_only"
