/*
 * Empty marker type that other view contracts here extend.
 */
package com.zalvono.dschat.ui.mvpview

interface IBaseMvpView
