/*
 * View contract for a member list: it hides or shows items, receives the full MemberInfo list, and
 * gets each invited user singly.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.ui.state.user.MemberInfo

interface IMemberMvpView : IBaseFragmentMvpView {
    fun onHideItemList()
    fun onShowItemList()
    fun onMemberListRetrieved(memberList: List<MemberInfo>)
    fun onInvitedMemberRetrieved(member: MemberInfo.User)
}
