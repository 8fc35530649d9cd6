/*
 * Marker view type that adds no members beyond IBaseFragmentMvpView.
 */
package com.zalvono.dschat.ui.mvpview.fragment

interface IDrawerMvpView : IBaseFragmentMvpView
