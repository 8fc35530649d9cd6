/*
 * Binds the rows of a channel's message list. The rows come from a RecyclerView. Setters push in
 * per-channel state: unread, mention and failed thread counts, licenses, delete permissions,
 * bookmarks, and the URL preview and download flags. The bind methods pass that state with each
 * post to CommonViewBinder, which fills the views. Reaction and vote clicks go back to the
 * fragment when FragmentExtKt.validate returns one that implements ChannelAdapter.Callbacks. Async
 * work started while binding is kept per holder until release(holder) or release() ends it: Rx
 * disposables from voice files and coroutine Jobs from meet chunks.
 */
package com.zalvono.dschat.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvono.dschat.R;
import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.local.SpannableParser;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity;
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity;
import com.zalvono.dschat.data.local.room.entity.compound.ChatUserPostCompound;
import com.zalvono.dschat.data.local.room.entity.model.PostFile;
import com.zalvono.dschat.data.model.ILicenseType;
import com.zalvono.dschat.data.model.PostForward;
import com.zalvono.dschat.data.model.PostMeet;
import com.zalvono.dschat.data.model.Reaction;
import com.zalvono.dschat.databinding.AvatarConversationSmallBinding;
import com.zalvono.dschat.databinding.CommentLayoutBinding;
import com.zalvono.dschat.databinding.ItemChunkMeetBinding;
import com.zalvono.dschat.databinding.ItemChunkMessageBinding;
import com.zalvono.dschat.databinding.ItemChunkMultimediaBinding;
import com.zalvono.dschat.databinding.ItemChunkStickerBinding;
import com.zalvono.dschat.databinding.ItemChunkVoteBinding;
import com.zalvono.dschat.databinding.ItemVoicePlayerBinding;
import com.zalvono.dschat.databinding.NameLayoutExclBinding;
import com.zalvono.dschat.ext.ContextExtKt;
import com.zalvono.dschat.ext.FragmentExtKt;
import com.zalvono.dschat.ui.adapter.recycler.ChannelAdapter;
import com.zalvono.dschat.ui.adapter.recycler.viewholder.BaseMessageHolder;
import com.zalvono.dschat.ui.adapter.recycler.viewholder.IViewHolderSubscribable;
import com.zalvono.dschat.ui.helper.ChannelNameHelper;
import com.zalvono.dschat.ui.state.post.action.PostFileActionPermission;
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo;
import com.zalvono.dschat.util.SpanUtil;
import com.zalvono.dschat.util.audio.ChatMediaPlayerManager;
import com.zalvono.dschat.widget.ChipsView;
import com.zalvono.dschat.widget.RecyclerViewClickListener;
import com.zalvono.dschat.widget.UrlsView;
import com.zalvono.dschat.widget.VoicePlayerView;
import com.zalvono.dschat.widget.span.PostSpan;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.Job;

public class ChannelViewBinder {

    /**
     * Disposables keyed by holder. The same map instance goes to
     * ChannelViewBinderSystemMessageHelper, so entries the helper adds are also ended by
     * release(). Anonymous holders from newEmptyViewHolderSubscribable use identity equality, so
     * each is its own key.
     */
    private final HashMap<IViewHolderSubscribable, Disposable> mViewHolderSubMap = new HashMap<>();
    /**
     * Jobs returned by bindMeetChunk, keyed by the MeetHolder that started them and cancelled in
     * release.
     */
    private final HashMap<IViewHolderSubscribable, Job>        mViewHolderJobMap = new HashMap<>();

    /**
     * The state maps start as immutable empty collections, so binding before the first setter call
     * finds no entries instead of hitting null. Each setter replaces the reference and does not
     * copy.
     */
    private       Map<Long, Integer>      mUnreadThreadMap               = Collections.emptyMap();
    private       Map<Long, Integer>      mUnreadThreadMentionMap        = Collections.emptyMap();
    private       Map<Long, Integer>      mFailedThreadMap               = Collections.emptyMap();
    private       Map<Long, ILicenseType> mLicenseMap                    = Collections.emptyMap();
    /**
     * Keyed by post id. bindMultimedia reads it with a default of false, so a post missing from
     * the map cannot be deleted from its file chunk.
     */
    private       Map<Long, Boolean>      mIsAllowDeletePostMap          = Collections.emptyMap();
    private       List<BookmarkInfo>      mAllBookmarkList               = Collections.emptyList();
    private       boolean                 mIsHidePostUrlPreview          = false;
    private       boolean                 mIsAllowDownload               = false;

    private final AccountManager                         mAccountManager;
    private final Fragment                               mFragment;
    private final PreferencesHelper                      mPreferencesHelper;
    private final CommonViewBinder                       mCommonViewBinder;
    private final SpannableParser                        mParser;
    private final ChannelNameHelper                      mChannelNameHelper;
    private final ChannelViewBinderSystemMessageHelper   mChannelViewBinderSystemMessageHelper;

    /**
     * channelId is used only by the system message helper. The helper gets this binder only
     * through a WeakReference, and shares mViewHolderSubMap with it.
     */
    public ChannelViewBinder(Fragment fragment,
                             AccountManager accountManager,
                             PreferencesHelper preferencesHelper,
                             CommonViewBinder commonViewBinder,
                             SpannableParser spannableParser,
                             ChannelNameHelper channelNameHelper,
                             final int channelId) {
        mFragment = fragment;
        mAccountManager = accountManager;
        mPreferencesHelper = preferencesHelper;
        mCommonViewBinder = commonViewBinder;
        mParser = spannableParser;
        mChannelNameHelper = channelNameHelper;
        mChannelViewBinderSystemMessageHelper = new ChannelViewBinderSystemMessageHelper(
                channelId,
                fragment,
                accountManager,
                preferencesHelper,
                channelNameHelper,
                mViewHolderSubMap,
                new WeakReference<>(this)
        );
    }

    /**
     * instanceof is false for null, so an empty Optional comes back both when validate yields no
     * fragment and when the fragment does not implement Callbacks. Every click path uses
     * ifPresent, so such clicks do nothing.
     */
    private Optional<ChannelAdapter.Callbacks> getCallback() {
        Fragment fragment = FragmentExtKt.validate(mFragment);
        if (fragment instanceof ChannelAdapter.Callbacks) {
            return Optional.of((ChannelAdapter.Callbacks) fragment);
        } else {
            return Optional.empty();
        }
    }

    /**
     * Removes before cancelling or disposing, so an entry is never ended twice. A holder with no
     * entries, such as one that was never bound to audio or a meet, makes both removes return null
     * and nothing happens.
     */
    public void release(final IViewHolderSubscribable viewHolder) {
        Job job = mViewHolderJobMap.remove(viewHolder);
        if (job != null) {
            job.cancel(null);
        }

        Disposable disposable = mViewHolderSubMap.remove(viewHolder);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Ends every stored Job and Disposable, including those keyed by anonymous voice holders that
     * release(holder) cannot reach, then empties both maps.
     */
    public void release() {
        mViewHolderJobMap.forEach((subscribable, job) -> job.cancel(null));
        mViewHolderJobMap.clear();

        mViewHolderSubMap.forEach((subscribable, disposable) -> disposable.dispose());
        mViewHolderSubMap.clear();
    }

    /**
     * Returns whether the flag actually changed: false then true gives true, and true then true
     * gives false. A caller can skip rebinding when nothing changed.
     */
    public boolean setIsHidePostUrlPreview(boolean isHidePostUrlPreview) {
        boolean changed = mIsHidePostUrlPreview != isHidePostUrlPreview;
        mIsHidePostUrlPreview = isHidePostUrlPreview;
        return changed;
    }

    public boolean setIsAllowDownload(boolean isAllowDownload) {
        boolean changed = mIsAllowDownload != isAllowDownload;
        mIsAllowDownload = isAllowDownload;
        return changed;
    }

    /**
     * Returns only the post ids whose delete permission is new or changed, as worked out by
     * getChangedKeySet. A key dropped from the new map is not reported.
     */
    public Set<Long> setIsAllowDeletePostMap(final Map<Long, Boolean> isAllowDeletePostMap) {
        Set<Long> changedPostIds = getChangedKeySet(mIsAllowDeletePostMap, isAllowDeletePostMap);
        mIsAllowDeletePostMap = isAllowDeletePostMap;
        return changedPostIds;
    }

    /**
     * Same change detection as the delete map: only keys present in the new map whose value
     * differs from the old one are returned.
     */
    public Set<Long> setLicenseMap(final Map<Long, ILicenseType> licenseMap) {
        Set<Long> changedUserIds = getChangedKeySet(mLicenseMap, licenseMap);
        mLicenseMap = licenseMap;
        return changedUserIds;
    }

    /**
     * These thread maps and the bookmark list report no changes; they are read on the next bind of
     * each row.
     */
    public void setUnreadThreadMap(final Map<Long, Integer> unreadThreadMap) {
        mUnreadThreadMap = unreadThreadMap;
    }

    public void setUnreadThreadMentionMap(final Map<Long, Integer> unreadThreadMentionMap) {
        mUnreadThreadMentionMap = unreadThreadMentionMap;
    }

    public void setFailedThreadMap(final Map<Long, Integer> failedThreadMap) {
        mFailedThreadMap = failedThreadMap;
    }

    public void setAllBookmarkList(final List<BookmarkInfo> allBookmarkList) {
        mAllBookmarkList = allBookmarkList;
    }

    /**
     * When isNeedGroup is true the avatar and name are hidden, yet both are still bound below.
     * Showing them again on a recycled holder then shows this post's user rather than a stale one.
     */
    public void bindAvatarAndPostHeader(final ChannelAdapter.MessageHolder<?> holder, final ChatUserPostCompound compound, final boolean isNeedGroup) {
        ChatPostEntity post = compound.getPost();
        ChatUserEntity user = compound.getUser();
        BaseMessageHolder.UserBindingView uiBind = holder.getUserBinding();
        AvatarConversationSmallBinding layoutAvatar = uiBind.getLayoutAvatar();
        NameLayoutExclBinding layoutName = uiBind.getLayoutName();

        if (isNeedGroup) {
            layoutAvatar.getRoot().setVisibility(View.GONE);
            layoutName.getRoot().setVisibility(View.GONE);
        } else {
            layoutAvatar.getRoot().setVisibility(View.VISIBLE);
            layoutName.getRoot().setVisibility(View.VISIBLE);
        }
        mCommonViewBinder.bindChannelAvatar(user, mLicenseMap, layoutAvatar);
        mCommonViewBinder.bindPostHeader(layoutName.postHeader, user, post, mAllBookmarkList,
                false);
    }

    public void bindUrls(final ChatPostEntity post, UrlsView urlsView) {
        mCommonViewBinder.bindUrlOg(post, urlsView, mIsHidePostUrlPreview);
    }

    /**
     * Kotlin function types need Unit.INSTANCE returned from the Java lambdas. A tap toggles the
     * current user's reaction. A long press is forwarded to the callback unchanged.
     */
    public void bindChips(final ChatPostEntity post, final Map<String, String> reactionEmojiMap, final ChipsView chipsView) {
        mCommonViewBinder.bindChips(
                post,
                reactionEmojiMap,
                chipsView,
                (postId, reaction) -> {
                    toggleReaction(postId, reaction);
                    return Unit.INSTANCE;
                },
                (reaction) -> {
                    getCallback().ifPresent(callback -> callback.onLongClickReaction(reaction));
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * The count is taken with mFailedThreadMap, so failed thread entries can affect whether the
     * comment row shows. At zero the whole layout is hidden and nothing inside it is bound.
     */
    public void bindComment(final ChatPostEntity parent, final CommentLayoutBinding binding) {
        if (mCommonViewBinder.getCommentCount(parent, mFailedThreadMap) > 0) {
            binding.getRoot().setVisibility(View.VISIBLE);
            mCommonViewBinder.bindComments(
                    parent,
                    mUnreadThreadMap,
                    mUnreadThreadMentionMap,
                    mFailedThreadMap,
                    binding.comment,
                    binding.mentionYou);

            bindLatestComment(parent, binding);

        } else {
            binding.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Repeats the count check so it can also be called on its own to refresh only the latest
     * comment. A latestCommentPostId of zero or less skips the query. commentPost then stays null
     * and is passed to updateLatestCommentViews as is.
     */
    public void bindLatestComment(final ChatPostEntity parent, final CommentLayoutBinding binding) {
        if (mCommonViewBinder.getCommentCount(parent, mFailedThreadMap) > 0) {
            ChatPostEntity commentPost = null;
            long latestCommentPostId = parent.getLatestCommentPostId();

            if (latestCommentPostId > 0) {
                // The entry name marks this as a blocking query, and it runs on the thread that
                // called bind.
                commentPost = mAccountManager.getPostEntry().queryPostBlocking(latestCommentPostId);
            }

            mCommonViewBinder.updateLatestCommentViews(
                    commentPost,
                    mLicenseMap,
                    binding.latestCommentAvatarLayout,
                    binding.latestCommentCreateTime);
        }
    }

    public void bindAttachments(final ViewGroup attachmentLayout, final RecyclerView recyclerView, final ChatPostEntity post) {
        mCommonViewBinder.bindAttachments(post, attachmentLayout, recyclerView);
    }

    public void bindAudioMessageVoicePlayerEvent(final ChatMediaPlayerManager.Event event, final VoicePlayerView voicePlayerView) {
        mCommonViewBinder.bindAudioMessageVoicePlayerEvent(event, voicePlayerView);
    }

    /**
     * The completion callback calls release(viewHolder), which drops and disposes this holder's
     * entries once loading finishes. A null disposable means nothing is pending and nothing is
     * stored.
     */
    public void bindAudioMessageVoicePlayerFile(final ChatPostEntity post, final IViewHolderSubscribable viewHolder, final VoicePlayerView voicePlayerView) {
        final Disposable disposable = mCommonViewBinder.bindAudioMessageVoicePlayerFile(
                post,
                voicePlayerView,
                () -> {
                    release(viewHolder);
                    return Unit.INSTANCE;
                });

        if (disposable != null) {
            mViewHolderSubMap.put(viewHolder, disposable);
        }
    }

    public void bindSystemEvent(final ChannelAdapter.SystemHolder holder, final ChatPostEntity post) {
        mChannelViewBinderSystemMessageHelper.bindSystemEvent(holder, post);
    }

    /**
     * Uses the user id from preferences. For example, with my id 7 and a reaction list of [3, 7],
     * the callback gets onDeleteReaction with reaction.deleteUserId(7). If 7 is absent it gets
     * onAddReaction with addUserId(7).
     */
    private void toggleReaction(final long postId, final Reaction reaction) {
        int userId = mPreferencesHelper.getMyUserId();
        if (reaction.getUserIdList().contains(userId)) {
            getCallback().ifPresent(
                    callback -> callback.onDeleteReaction(postId, reaction.deleteUserId(userId)));
        } else {
            getCallback().ifPresent(
                    callback -> callback.onAddReaction(postId, reaction.addUserId(userId)));
        }
    }

    /**
     * Parses the post's text into a Spannable with mParser before handing it to the public
     * overload.
     */
    private void bindMessageChunk(ChatPostEntity post, TextView messageView) {
        bindMessageChunk(post.getSpannable(mParser),
                post.getUpdateAt(),
                messageView);
    }

    public void bindMessageChunk(
            Spannable spannable,
            Long updateAt,
            TextView messageView
    ) {
        mCommonViewBinder.bindMessage(
                spannable,
                messageView);
    }

    public void bindMessageMeetEvent(PostMeet postMeet, TextView messageView) {
        mCommonViewBinder.bindMessageMeetEvent(postMeet, messageView);
    }

    /**
     * Combines the post, the channel-wide download flag and this post's delete permission into one
     * PostFileActionPermission for the multimedia chunk.
     */
    public void bindMultimedia(final ChatPostEntity post, ItemChunkMultimediaBinding binding, final boolean isSubLayout) {
        PostFileActionPermission permission = PostFileActionPermission.Companion.newInstance(
                post,
                mIsAllowDownload,
                mIsAllowDeletePostMap.getOrDefault(post.getPostId(), false)
        );
        mCommonViewBinder.bindMultimedia(post, permission, binding, isSubLayout);
    }

    public void bindStickerChunk(ChatPostEntity post, ImageView stickerView) {
        mCommonViewBinder.bindSticker(post, stickerView);
    }

    public void bindMeetChunk(
            ChannelAdapter.MeetHolder holder,
            PostMeet postMeet,
            ItemChunkMeetBinding binding,
            Function2<String, Boolean, Unit> onMeetChipClicked,
            Function1<String, Unit> onPhoneCallDeclineClicked,
            Function1<String, Unit> onCopyMeetingRoomUrl
    ) {
        Job job = mCommonViewBinder.bindMeetChunk(
                postMeet,
                binding,
                onMeetChipClicked,
                onPhoneCallDeclineClicked,
                onCopyMeetingRoomUrl
        );
        // A null Job means nothing async was started, so nothing is kept for release.
        if (job != null) {
            mViewHolderJobMap.put(holder, job);
        }
    }

    /**
     * Returns early when the holder has no message view or the post has no forward, so neither the
     * text nor the sub-layout is bound. Each replaced piece of R.string.remind_message becomes a
     * PostSpan tagged "jump_channel" that carries the origin post, thread and channel ids.
     */
    public void bindReminderContent(final ChannelAdapter.SystemHolder holder, final ChatPostEntity post) {
        TextView message = holder.getMessage();
        PostForward forward = post.getForward();
        if (message == null || forward == null) {
            return;
        }

        message.setText(
                ContextExtKt.getReplacedString(message.getContext(), R.string.remind_message, (index, sequence) -> {
                    return new PostSpan(
                            sequence.toString(),
                            "jump_channel",
                            forward.getOriginPostId(),
                            forward.getOriginThreadId(),
                            forward.getOriginChannelId()
                    );
                })
        );

        // Adds a chunk for the reminder post's own type under the reminder text.
        addSubLayout(holder.getSubLayout(), post);
    }

    /**
     * The vote handler asks the callback to show the vote only when the vote is not deleted.
     * Clicks on a deleted vote are swallowed.
     */
    private void bindVoteChunk(final ItemChunkVoteBinding binding, final RecyclerViewClickListener listener, final ChatPostEntity post) {
        mCommonViewBinder.bindVoteChunk(post, binding, listener, (callbackPost, vote) -> {
            if (!vote.isDelete()) {
                getCallback().ifPresent(callback -> callback.onShowVote(callbackPost));
            }
            return Unit.INSTANCE;
        });
    }

    public void bindVoteMessageAndChunk(
            final TextView messageView,
            final ItemChunkVoteBinding binding,
            final RecyclerViewClickListener listener,
            final ChatPostEntity post
    ) {
        // Same rule as bindVoteChunk, with the message text bound by CommonViewBinder together
        // with the vote.
        mCommonViewBinder.bindVoteMessageAndChunk(post, messageView, binding, listener, (callbackPost, vote) -> {
            if (!vote.isDelete()) {
                getCallback().ifPresent(callback -> callback.onShowVote(callbackPost));
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Chooses a chunk layout from the post type string. For an unlisted type, a "file" post with
     * an empty list or a "vote" post without a vote, no view is made and subLayout is left as it
     * was.
     */
    public void addSubLayout(ViewGroup subLayout, final ChatPostEntity post) {
        Context context = subLayout.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = null;

        switch (post.getType()) {
            case "normal":
                // Inflated with no parent and attachToParent false. Layout params are supplied
                // when the view is added at the end.
                ItemChunkMessageBinding msgBinding = ItemChunkMessageBinding.inflate(inflater, null, false);
                view = msgBinding.getRoot();
                break;
            case "file":
                List<PostFile> fileList = post.getFileList();
                if (fileList.isEmpty()) return;

                // Only the first file decides between the voice player and the multimedia chunk.
                if (fileList.get(0).isVoiceMessage()) {
                    ItemVoicePlayerBinding voiceBinding = ItemVoicePlayerBinding.inflate(inflater, null, false);
                    // Keyed by a fresh anonymous holder. Only the player's completion callback or
                    // release() can dispose it, not release(holder) for the row.
                    bindAudioMessageVoicePlayerFile(post, newEmptyViewHolderSubscribable(), voiceBinding.voicePlayerView);
                    view = voiceBinding.getRoot();
                } else {
                    ItemChunkMultimediaBinding multiBinding = ItemChunkMultimediaBinding.inflate(inflater, null, false);
                    bindMultimedia(post, multiBinding, true);
                    view = multiBinding.getRoot();
                }
                break;
            case "sticker":
                ItemChunkStickerBinding stickerBinding = ItemChunkStickerBinding.inflate(inflater, null, false);
                bindStickerChunk(post, stickerBinding.sticker);
                subLayout.addView(stickerBinding.getRoot());
                view = stickerBinding.getRoot();
                break;
            case "vote":
                if (post.getVote() != null) {
                    ItemChunkVoteBinding voteBinding = ItemChunkVoteBinding.inflate(inflater, null, false);
                    // The more button passes both the post and the button view so the callback can
                    // anchor its options to it.
                    voteBinding.more.setOnClickListener(v -> getCallback().ifPresent(callback -> callback.onShowVoteOption(post, voteBinding.more)));

                    // The listener is added to the vote RecyclerView and also handed to
                    // bindVoteChunk so item touches can be handled there.
                    RecyclerViewClickListener listener = new RecyclerViewClickListener(context);
                    voteBinding.recyclerView.addOnItemTouchListener(listener);

                    bindVoteChunk(voteBinding, listener, post);

                    view = voteBinding.getRoot();
                }
                break;
        }

        if (view != null) {
            // Any chunk layout may contain these ids. Layouts without a message or urls view
            // return null and skip that binding.
            final TextView message = view.findViewById(R.id.message);
            final UrlsView urls = view.findViewById(R.id.urls);

            if (message != null) {
                bindMessageChunk(post, message);
                // Makes the spans in the bound text clickable.
                SpanUtil.setClickSpanListener(message);
            }

            if (urls != null) {
                bindUrls(post, urls);
            }

            subLayout.setVisibility(View.VISIBLE);
            // Clears whatever chunk a recycled holder showed before, so only this post's chunk
            // remains; the view fills the width and wraps its height.
            subLayout.removeAllViews();
            subLayout.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
        }
    }

    /**
     * Equal maps return the shared empty set at once. Otherwise each key of the new map is
     * reported when its old value is missing or differs. For example, old {1: true, 2: false} and
     * new {1: true, 2: true, 3: false} give {2, 3}. A null new value under a key that had a value
     * is reported, because the old value is not equal to null.
     */
    private <K, V> Set<K> getChangedKeySet(final Map<K, V> oldMap, final Map<K, V> newMap) {
        if (oldMap.equals(newMap)) {
            return Collections.emptySet();
        }

        Set<K> set = new HashSet<>();
        for (Map.Entry<K, V> entry : newMap.entrySet()) {
            K key = entry.getKey();
            V value = entry.getValue();
            V old = oldMap.get(key);

            if (old == null || !old.equals(value)) {
                set.add(key);
            }
        }
        return set;
    }

    /**
     * Each call returns a distinct object with identity equality, so entries keyed by it never
     * collide with real holders or with each other.
     */
    private IViewHolderSubscribable newEmptyViewHolderSubscribable() {
        return new IViewHolderSubscribable() { };
    }
}
