/*
 * Fragment view contract that receives advanced search suggestions, with one callback for each
 * recipient kind: channels, mentions, hashtags and users.
 */
package com.zalvono.dschat.ui.mvpview

import com.zalvono.dschat.data.model.AdvancedSearchRecipient
import com.zalvono.dschat.ui.mvpview.fragment.IBaseFragmentMvpView

interface IAdvancedSearchMvpView : IBaseFragmentMvpView {
    fun onChannelListRetrieved(channelList: List<AdvancedSearchRecipient.Channel>)
    /**
     * Mentions and plain users both arrive as AdvancedSearchRecipient.User lists.
     */
    fun onMentionListRetrieved(mentionList: List<AdvancedSearchRecipient.User>)
    fun onHashtagListRetrieved(hashtagList: List<AdvancedSearchRecipient.Hashtag>)
    fun onUserListRetrieved(userList: List<AdvancedSearchRecipient.User>)
}
