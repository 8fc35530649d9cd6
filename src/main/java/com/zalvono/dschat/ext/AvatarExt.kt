/*
 * Fills the avatar views of team and conversation bindings for each kind of avatar: initials on a
 * colour derived from an id, a fixed icon, a bundled picture, or a remote image loaded through
 * Glide. Each public extension only picks its binding's views and style resources and forwards to
 * one private internal setter. Where a layout size lacks a view, it passes null, and the null-safe
 * calls then skip it. Every internal setter sets each view it receives to shown or hidden and
 * calls clear on the avatar before giving it a new background or image, so a reused binding keeps
 * nothing from its earlier avatar. The Glide-backed variants wrap their work in runCatching and
 * return its Result instead of throwing.
 */
package com.zalvono.dschat.ext

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.AvatarConversationLargeBinding
import com.zalvono.dschat.databinding.AvatarConversationSmallBinding
import com.zalvono.dschat.databinding.AvatarConversationTinyBinding
import com.zalvono.dschat.databinding.AvatarTeamBinding
import com.zalvono.dschat.databinding.AvatarTeamLargeBinding
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.loader.AvatarLoader

/**
 * Small team avatar: internalSetTeamAvatar uses the Body style for a one-word name and the
 * FieldSet style for two or more words.
 */
fun AvatarTeamBinding.setTeamAvatar(name: CharSequence, teamId: Long) {
    internalSetTeamAvatar(
        name,
        teamId,
        initialism,
        avatar,
        R.style.TextAppearance_App_AF4_Body_Dp,
        R.style.TextAppearance_App_AF2_FieldSet_Dp,
    )
}

/**
 * Only one style is passed, so multipleTextRes defaults to the same value and the word count does
 * not change the text appearance.
 */
fun AvatarTeamLargeBinding.setTeamAvatar(name: CharSequence, teamId: Long) {
    internalSetTeamAvatar(
        name,
        teamId,
        initialism,
        avatar,
        R.style.TextAppearance_App_AF3_Display_Dp,
    )
}

/**
 * Loads the team image with a RequestManager built from the given context; the returned Result
 * holds any exception thrown while setting up the load.
 */
fun AvatarTeamBinding.setTeamAvatar(
    model: AvatarLoader.Model.TeamAvatar,
    @ApplicationContext context: Context,
) = with(Glide.with(context)) {
    internalSetTeamAvatar(model, this, initialism, avatar)
}

/**
 * Same work as the context overload, with the RequestManager supplied through the fragment.
 */
fun AvatarTeamBinding.setTeamAvatar(
    model: AvatarLoader.Model.TeamAvatar,
    fragment: Fragment,
) = fragment.withGlide {
    internalSetTeamAvatar(model, this, initialism, avatar)
}

/**
 * With an Activity, Glide ties the request to that activity's lifecycle rather than to the
 * application.
 */
fun AvatarTeamBinding.setTeamAvatar(
    model: AvatarLoader.Model.TeamAvatar,
    activity: Activity,
) = with(Glide.with(activity)) {
    internalSetTeamAvatar(model, this, initialism, avatar)
}

/**
 * ===========================================================
 * AvatarTeamLarge
 */

fun AvatarTeamLargeBinding.setTeamAvatar(
    model: AvatarLoader.Model.TeamAvatar,
    @ApplicationContext context: Context,
) = with(Glide.with(context)) {
    internalSetTeamAvatar(model, this, initialism, avatar)
}

fun AvatarTeamLargeBinding.setTeamAvatar(
    model: AvatarLoader.Model.TeamAvatar,
    fragment: Fragment,
) = fragment.withGlide {
    internalSetTeamAvatar(model, this, initialism, avatar)
}

fun AvatarTeamLargeBinding.setTeamAvatar(
    model: AvatarLoader.Model.TeamAvatar,
    activity: Activity,
) = with(Glide.with(activity)) {
    internalSetTeamAvatar(model, this, initialism, avatar)
}

/**
 * ===========================================================
 * AvatarTeam internal
 */

private val SPACE_REGEX = Regex("\\s+")

/**
 * Draws initials over a colour background for a team without an image. The text colour and the
 * background colour both take teamId as their seed, so both colours come from the same value.
 */
private fun internalSetTeamAvatar(
    name: CharSequence,
    teamId: Long,
    initialism: TextView,
    avatar: ImageView,
    @StyleRes singleTextRes: Int,
    @StyleRes multipleTextRes: Int = singleTextRes,
) {
    // Must be shown again because the image overload hides the initials, and the binding may be
    // reused.
    initialism.isVisible = true

    // Only the first two words contribute to the initialism
    val names = SPACE_REGEX.splitToSequence(name).take(2).toList()
    // Example: "Design Team Alpha" splits into Design and Team, take(2) drops Alpha, and the two
    // per-word initialisms are joined with no separator. A name with leading whitespace splits
    // into an empty first element, which still counts as one of the two.
    initialism.text = names.joinToString("") { it.initialism }
    // This counts kept words, not letters: "Sales" gives 1 and the single style, and any name of
    // two or more words gives 2.
    if (names.count() == 1) {
        initialism.setTextAppearance(singleTextRes)
    } else {
        initialism.setTextAppearance(multipleTextRes)
    }
    initialism.setTextColorBySeed(teamId)

    // Cancels any pending image request and drops an old image, so only the seeded background
    // shows.
    avatar.clear()
    avatar.setBackgroundColorBySeed(teamId)
}

/**
 * Shows a remote team image by hiding the initials and handing the model to Glide, which loads
 * into avatar asynchronously. runCatching turns an exception from these steps into a failed
 * Result, which the public overloads return to their caller.
 */
private fun internalSetTeamAvatar(
    model: AvatarLoader.Model.TeamAvatar,
    requestManager: RequestManager,
    initialism: TextView,
    avatar: ImageView,
) = runCatching {
    initialism.isGone = true

    avatar.clear()

    // The clear just above has already set the background to null, so no old colour stays behind
    // the loaded image.
    requestManager.load(model)
        .into(avatar)
}

/**
 * ===========================================================
 * AvatarConversationTiny
 */

fun AvatarConversationTinyBinding.setGroupAvatar(
    memberCount: Int,
    channelId: Int,
) {
    // The tiny layout passes null for icon, status and starred, so only the initials and the
    // background change; the starred flag has no view to act on.
    internalSetGroupAvatar(
        memberCount,
        channelId,
        isShowStarred = false,
        initialism,
        null,
        avatar,
        null,
        null,
    )
}

fun AvatarConversationTinyBinding.setNewGroupAvatar(memberCount: Int) {
    internalSetNewGroupAvatar(
        memberCount,
        initialism,
        null,
        avatar,
        null,
        null,
    )
}

fun AvatarConversationTinyBinding.setMeetBotAvatar() {
    internalSetMeetBotAvatar(
        initialism,
        null,
        avatar,
        null,
        null,
    )
}

fun AvatarConversationTinyBinding.setChatbotAvatar() {
    internalSetChatbotAvatar(
        isShowStarred = false,
        initialism,
        null,
        avatar,
        null,
        null,
    )
}

/**
 * Tiny chatbot image: it has the same null views as above, with Glide bound to the given context.
 */
fun AvatarConversationTinyBinding.setChatbotAvatar(
    model: AvatarLoader.Model.UserAvatar,
    @ApplicationContext context: Context,
) = with(Glide.with(context)) {
    internalSetChatbotAvatar(
        model,
        this,
        isShowStarred = false,
        initialism,
        null,
        avatar,
        null,
        null,
    )
}

fun AvatarConversationTinyBinding.setChatbotAvatar(
    model: AvatarLoader.Model.UserAvatar,
    fragment: Fragment,
) = fragment.withGlide {
    internalSetChatbotAvatar(
        model,
        this,
        isShowStarred = false,
        initialism,
        null,
        avatar,
        null,
        null,
    )
}

fun AvatarConversationTinyBinding.setChatbotAvatar(
    model: AvatarLoader.Model.UserAvatar,
    activity: Activity,
) = with(Glide.with(activity)) {
    internalSetChatbotAvatar(
        model,
        this,
        isShowStarred = false,
        initialism,
        null,
        avatar,
        null,
        null,
    )
}

fun AvatarConversationTinyBinding.setSynobotAvatar() {
    internalSetSynobotAvatar(
        isShowStarred = false,
        initialism,
        null,
        avatar,
        null,
        null,
    )
}

fun AvatarConversationTinyBinding.setPublicAvatar() {
    internalSetPublicAvatar(
        initialism,
        null,
        avatar,
        null,
        null,
    )
}

fun AvatarConversationTinyBinding.setPrivateAvatar() {
    internalSetPrivateAvatar(
        initialism,
        null,
        avatar,
        null,
        null,
    )
}

fun AvatarConversationTinyBinding.setDisabledUserAvatar(name: CharSequence) {
    internalSetDisabledUserAvatar(
        name,
        initialism,
        null,
        avatar,
        null,
        null,
    )
}

/**
 * Tiny user avatars never show presence or a star: both flags are fixed to false, and the status
 * view is null, so the online branch does nothing.
 */
fun AvatarConversationTinyBinding.setActivatedUserAvatar(
    name: CharSequence,
    dsmUid: Long,
) {
    internalSetActivatedUserAvatar(
        name,
        dsmUid,
        isOnline = false,
        isShowStarred = false,
        initialism,
        null,
        avatar,
        null,
        null,
    )
}

fun AvatarConversationTinyBinding.setActivatedUserAvatar(
    model: AvatarLoader.Model.UserAvatar,
    @ApplicationContext context: Context,
) = with(Glide.with(context)) {
    internalSetActivatedUserAvatar(
        model,
        isOnline = false,
        isShowStarred = false,
        this,
        initialism,
        null,
        avatar,
        null,
        null,
    )
}

fun AvatarConversationTinyBinding.setActivatedUserAvatar(
    model: AvatarLoader.Model.UserAvatar,
    fragment: Fragment,
) = fragment.withGlide {
    internalSetActivatedUserAvatar(
        model,
        isOnline = false,
        isShowStarred = false,
        this,
        initialism,
        null,
        avatar,
        null,
        null,
    )
}

fun AvatarConversationTinyBinding.setActivatedUserAvatar(
    model: AvatarLoader.Model.UserAvatar,
    activity: Activity,
) = with(Glide.with(activity)) {
    internalSetActivatedUserAvatar(
        model,
        isOnline = false,
        isShowStarred = false,
        this,
        initialism,
        null,
        avatar,
        null,
        null,
    )
}

/**
 * ===========================================================
 * AvatarConversationSmall
 */

fun AvatarConversationSmallBinding.setGroupAvatar(
    memberCount: Int,
    channelId: Int,
    isShowStarred: Boolean = false,
) {
    // Small is the only layout in this file that passes the status and starred views, so only here
    // do isOnline and isShowStarred reach the screen.
    internalSetGroupAvatar(
        memberCount,
        channelId,
        isShowStarred,
        initialism,
        icon,
        avatar,
        status,
        starred,
    )
}

fun AvatarConversationSmallBinding.setNewGroupAvatar(memberCount: Int) {
    internalSetNewGroupAvatar(
        memberCount,
        initialism,
        icon,
        avatar,
        status,
        starred,
    )
}

/**
 * The group member avatar exists only for the small layout here; it draws a person icon over the
 * border drawable.
 */
fun AvatarConversationSmallBinding.setGroupMemberAvatar() {
    internalSetGroupMemberAvatar(
        initialism,
        icon,
        avatar,
        status,
        starred,
    )
}

fun AvatarConversationSmallBinding.setMeetBotAvatar() {
    internalSetMeetBotAvatar(
        initialism,
        icon,
        avatar,
        status,
        starred,
    )
}

/**
 * The star stays hidden unless the caller asks for it.
 */
fun AvatarConversationSmallBinding.setChatbotAvatar(isShowStarred: Boolean = false) {
    internalSetChatbotAvatar(
        isShowStarred,
        initialism,
        icon,
        avatar,
        status,
        starred,
    )
}

fun AvatarConversationSmallBinding.setChatbotAvatar(
    model: AvatarLoader.Model.UserAvatar,
    @ApplicationContext context: Context,
    isShowStarred: Boolean = false,
) = with(Glide.with(context)) {
    internalSetChatbotAvatar(
        model,
        this,
        isShowStarred,
        initialism,
        icon,
        avatar,
        status,
        starred,
    )
}

fun AvatarConversationSmallBinding.setChatbotAvatar(
    model: AvatarLoader.Model.UserAvatar,
    fragment: Fragment,
    isShowStarred: Boolean = false,
) = fragment.withGlide {
    internalSetChatbotAvatar(
        model,
        this,
        isShowStarred,
        initialism,
        icon,
        avatar,
        status,
        starred,
    )
}

fun AvatarConversationSmallBinding.setChatbotAvatar(
    model: AvatarLoader.Model.UserAvatar,
    activity: Activity,
    isShowStarred: Boolean = false,
) = with(Glide.with(activity)) {
    internalSetChatbotAvatar(
        model,
        this,
        isShowStarred,
        initialism,
        icon,
        avatar,
        status,
        starred,
    )
}

fun AvatarConversationSmallBinding.setSynobotAvatar(isShowStarred: Boolean = false) {
    internalSetSynobotAvatar(
        isShowStarred,
        initialism,
        icon,
        avatar,
        status,
        starred,
    )
}

fun AvatarConversationSmallBinding.setPublicAvatar() {
    internalSetPublicAvatar(
        initialism,
        icon,
        avatar,
        status,
        starred,
    )
}

fun AvatarConversationSmallBinding.setPrivateAvatar() {
    internalSetPrivateAvatar(
        initialism,
        icon,
        avatar,
        status,
        starred,
    )
}

fun AvatarConversationSmallBinding.setDisabledUserAvatar(name: CharSequence) {
    internalSetDisabledUserAvatar(
        name,
        initialism,
        icon,
        avatar,
        status,
        starred,
    )
}

/**
 * isOnline has no default, so each caller must choose the presence badge; the starred flag
 * defaults to hidden.
 */
fun AvatarConversationSmallBinding.setActivatedUserAvatar(
    name: CharSequence,
    dsmUid: Long,
    isOnline: Boolean,
    isShowStarred: Boolean = false,
) {
    internalSetActivatedUserAvatar(
        name,
        dsmUid,
        isOnline,
        isShowStarred,
        initialism,
        icon,
        avatar,
        status,
        starred,
    )
}

fun AvatarConversationSmallBinding.setActivatedUserAvatar(
    model: AvatarLoader.Model.UserAvatar,
    @ApplicationContext context: Context,
    isOnline: Boolean,
    isShowStarred: Boolean = false,
) = with(Glide.with(context)) {
    internalSetActivatedUserAvatar(
        model,
        isOnline,
        isShowStarred,
        this,
        initialism,
        icon,
        avatar,
        status,
        starred,
    )
}

fun AvatarConversationSmallBinding.setActivatedUserAvatar(
    model: AvatarLoader.Model.UserAvatar,
    fragment: Fragment,
    isOnline: Boolean,
    isShowStarred: Boolean = false,
) = fragment.withGlide {
    internalSetActivatedUserAvatar(
        model,
        isOnline,
        isShowStarred,
        this,
        initialism,
        icon,
        avatar,
        status,
        starred,
    )
}

fun AvatarConversationSmallBinding.setActivatedUserAvatar(
    model: AvatarLoader.Model.UserAvatar,
    activity: Activity,
    isOnline: Boolean,
    isShowStarred: Boolean = false,
) = with(Glide.with(activity)) {
    internalSetActivatedUserAvatar(
        model,
        isOnline,
        isShowStarred,
        this,
        initialism,
        icon,
        avatar,
        status,
        starred,
    )
}

/**
 * ===========================================================
 * AvatarConversationLarge
 */

fun AvatarConversationLargeBinding.setGroupAvatar(
    memberCount: Int,
    channelId: Int,
) {
    // The large layout passes the icon view but not status or starred, so presence and the star
    // are never drawn at this size.
    internalSetGroupAvatar(
        memberCount,
        channelId,
        isShowStarred = false,
        initialism,
        icon,
        avatar,
        null,
        null,
    )
}

fun AvatarConversationLargeBinding.setNewGroupAvatar(memberCount: Int) {
    internalSetNewGroupAvatar(
        memberCount,
        initialism,
        icon,
        avatar,
        null,
        null,
    )
}

fun AvatarConversationLargeBinding.setChatbotAvatar() {
    internalSetChatbotAvatar(
        isShowStarred = false,
        initialism,
        icon,
        avatar,
        null,
        null,
    )
}

fun AvatarConversationLargeBinding.setChatbotAvatar(
    model: AvatarLoader.Model.UserAvatar,
    @ApplicationContext context: Context,
) = with(Glide.with(context)) {
    internalSetChatbotAvatar(
        model,
        this,
        isShowStarred = false,
        initialism,
        icon,
        avatar,
        null,
        null,
    )
}

fun AvatarConversationLargeBinding.setChatbotAvatar(
    model: AvatarLoader.Model.UserAvatar,
    fragment: Fragment,
) = fragment.withGlide {
    internalSetChatbotAvatar(
        model,
        this,
        isShowStarred = false,
        initialism,
        icon,
        avatar,
        null,
        null,
    )
}

fun AvatarConversationLargeBinding.setChatbotAvatar(
    model: AvatarLoader.Model.UserAvatar,
    activity: Activity,
) = with(Glide.with(activity)) {
    internalSetChatbotAvatar(
        model,
        this,
        isShowStarred = false,
        initialism,
        icon,
        avatar,
        null,
        null,
    )
}

fun AvatarConversationLargeBinding.setSynobotAvatar() {
    internalSetSynobotAvatar(
        isShowStarred = false,
        initialism,
        icon,
        avatar,
        null,
        null,
    )
}

fun AvatarConversationLargeBinding.setPublicAvatar() {
    internalSetPublicAvatar(
        initialism,
        icon,
        avatar,
        null,
        null,
    )
}

fun AvatarConversationLargeBinding.setPrivateAvatar() {
    internalSetPrivateAvatar(
        initialism,
        icon,
        avatar,
        null,
        null,
    )
}

fun AvatarConversationLargeBinding.setDisabledUserAvatar(name: CharSequence) {
    internalSetDisabledUserAvatar(
        name,
        initialism,
        icon,
        avatar,
        null,
        null,
    )
}

fun AvatarConversationLargeBinding.setActivatedUserAvatar(
    name: CharSequence,
    dsmUid: Long,
) {
    internalSetActivatedUserAvatar(
        name,
        dsmUid,
        isOnline = false,
        isShowStarred = false,
        initialism,
        icon,
        avatar,
        null,
        null,
    )
}

fun AvatarConversationLargeBinding.setActivatedUserAvatar(
    model: AvatarLoader.Model.UserAvatar,
    fragment: Fragment,
) = fragment.withGlide {
    internalSetActivatedUserAvatar(
        model,
        isOnline = false,
        isShowStarred = false,
        this,
        initialism,
        icon,
        avatar,
        null,
        null,
    )
}

fun AvatarConversationLargeBinding.setActivatedUserAvatar(
    model: AvatarLoader.Model.UserAvatar,
    activity: Activity,
) = with(Glide.with(activity)) {
    internalSetActivatedUserAvatar(
        model,
        isOnline = false,
        isShowStarred = false,
        this,
        initialism,
        icon,
        avatar,
        null,
        null,
    )
}

/**
 * The three large image overloads differ only in where the RequestManager comes from; each returns
 * the Result of the internal call.
 */
fun AvatarConversationLargeBinding.setActivatedUserAvatar(
    model: AvatarLoader.Model.UserAvatar,
    @ApplicationContext context: Context,
) = with(Glide.with(context)) {
    internalSetActivatedUserAvatar(
        model,
        isOnline = false,
        isShowStarred = false,
        this,
        initialism,
        icon,
        avatar,
        null,
        null,
    )
}

/**
 * ===========================================================
 * AvatarConversation internal
 */

private fun internalSetGroupAvatar(
    memberCount: Int,
    channelId: Int,
    isShowStarred: Boolean,
    initialism: TextView,
    icon: ImageView?,
    avatar: ImageView,
    status: ImageView?,
    starred: ImageView?,
) {
    // A group shows text from toGroupMemberCountString instead of a name's initials.
    initialism.isVisible = true
    initialism.text = memberCount.toGroupMemberCountString()
    // The style switches at 100 members; see setGroupMemberCountTextAppearance.
    initialism.setGroupMemberCountTextAppearance(memberCount)

    // channelId feeds both colour calls, so the text colour and the background colour come from
    // the same seed.
    initialism.setTextColorBySeed(channelId)

    // Hides views that an icon or user avatar may have left visible on a reused binding.
    icon?.isGone = true

    status?.isGone = true

    avatar.clear()
    avatar.setBackgroundColorBySeed(channelId)

    // The star follows the caller's flag; on the tiny and large layouts starred is null and this
    // does nothing.
    starred?.isVisible = isShowStarred
}

private fun internalSetNewGroupAvatar(
    memberCount: Int,
    initialism: TextView,
    icon: ImageView?,
    avatar: ImageView,
    status: ImageView?,
    starred: ImageView?,
) {
    // No channel id is taken, so the colours come from fixed smoke resources instead of a seed,
    // and the star is always hidden.
    initialism.isVisible = true
    initialism.text = memberCount.toGroupMemberCountString()
    initialism.setGroupMemberCountTextAppearance(memberCount)
    initialism.setTextColorByRes(R.color.ac_139_smoke_text)

    icon?.isGone = true

    status?.isGone = true

    avatar.clear()
    avatar.setBackgroundColorByRes(R.color.ac_119_smoke_background)

    starred?.isGone = true
}

/**
 * Person icon in the border style; everything is delegated to internalSetBorderIconAvatar with the
 * star off.
 */
private fun internalSetGroupMemberAvatar(
    initialism: TextView,
    icon: ImageView?,
    avatar: ImageView,
    status: ImageView?,
    starred: ImageView?,
) = internalSetBorderIconAvatar(
    isShowStarred = false,
    R.drawable.icn_person_2_sm,
    R.color.colorOnSurface,
    initialism,
    icon,
    avatar,
    status,
    starred,
)

/**
 * Shows the bundled meet-bot picture as the image, not as the background, with every other view
 * hidden, the star included.
 */
private fun internalSetMeetBotAvatar(
    initialism: TextView,
    icon: ImageView?,
    avatar: ImageView,
    status: ImageView?,
    starred: ImageView?,
) {
    initialism.isGone = true

    icon?.isGone = true

    status?.isGone = true

    avatar.clear()
    avatar.setImageResource(R.drawable.icn_meet_bot_avatar)

    starred?.isGone = true
}

/**
 * Bot avatar without a remote image: the bot icon is tinted with the iron text colour over the
 * iron background. This is the same colour pair the disabled-user avatar uses.
 */
private fun internalSetChatbotAvatar(
    isShowStarred: Boolean,
    initialism: TextView,
    icon: ImageView?,
    avatar: ImageView,
    status: ImageView?,
    starred: ImageView?,
) {
    initialism.isGone = true

    icon?.isVisible = true
    icon?.setImageResource(R.drawable.icn_bot_sm)
    icon?.setTintColorByRes(R.color.ac_140_iron_text)

    status?.isGone = true

    avatar.clear()
    avatar.setBackgroundColorByRes(R.color.ac_120_iron_background)

    starred?.isVisible = isShowStarred
}

/**
 * Remote-image variant of the bot avatar: the icon is hidden and Glide fills avatar. If load or
 * into throws, runCatching skips the remaining starred step and returns the failure.
 */
private fun internalSetChatbotAvatar(
    model: AvatarLoader.Model.UserAvatar,
    requestManager: RequestManager,
    isShowStarred: Boolean,
    initialism: TextView,
    icon: ImageView?,
    avatar: ImageView,
    status: ImageView?,
    starred: ImageView?,
) = runCatching {
    initialism.isGone = true

    icon?.isGone = true

    status?.isGone = true

    avatar.clear()

    requestManager.load(model)
        .into(avatar)

    // This runs after the load call, so it is reached only when starting the load did not throw.
    starred?.isVisible = isShowStarred
}

/**
 * House icon in the border style; unlike the public and private avatars, it lets the caller show
 * the star.
 */
private fun internalSetSynobotAvatar(
    isShowStarred: Boolean,
    initialism: TextView,
    icon: ImageView?,
    avatar: ImageView,
    status: ImageView?,
    starred: ImageView?,
) = internalSetBorderIconAvatar(
    isShowStarred,
    R.drawable.icn_house_sm,
    R.color.colorOnSurface,
    initialism,
    icon,
    avatar,
    status,
    starred,
)

/**
 * Public and private channel avatars differ only in their icon drawable; the star is always off.
 */
private fun internalSetPublicAvatar(
    initialism: TextView,
    icon: ImageView?,
    avatar: ImageView,
    status: ImageView?,
    starred: ImageView?,
) = internalSetBorderIconAvatar(
    isShowStarred = false,
    R.drawable.icn_channel_type_earth_fill,
    R.color.colorOnSurface,
    initialism,
    icon,
    avatar,
    status,
    starred,
)

private fun internalSetPrivateAvatar(
    initialism: TextView,
    icon: ImageView?,
    avatar: ImageView,
    status: ImageView?,
    starred: ImageView?,
) = internalSetBorderIconAvatar(
    isShowStarred = false,
    R.drawable.icn_channel_type_building_2_fill,
    R.color.colorOnSurface,
    initialism,
    icon,
    avatar,
    status,
    starred,
)

/**
 * Shared body for icon-in-border avatars: the icon view carries the drawable and its tint, and the
 * avatar gets a border drawable as its background instead of a colour. On the tiny layout icon is
 * null, so only the border shows.
 */
private fun internalSetBorderIconAvatar(
    isShowStarred: Boolean,
    @DrawableRes iconRes: Int,
    @ColorRes tintRes: Int,
    initialism: TextView,
    icon: ImageView?,
    avatar: ImageView,
    status: ImageView?,
    starred: ImageView?,
) {
    initialism.isGone = true

    icon?.isVisible = true
    icon?.setImageResource(iconRes)
    icon?.setTintColorByRes(tintRes)

    status?.isGone = true

    avatar.clear()
    avatar.setBackgroundByRes(R.drawable.border_circle_1dp)

    starred?.isVisible = isShowStarred
}

/**
 * Initials on fixed iron colours instead of colours seeded by a user id, with no presence badge or
 * star, so every disabled user gets the same colours.
 */
private fun internalSetDisabledUserAvatar(
    name: CharSequence,
    initialism: TextView,
    icon: ImageView?,
    avatar: ImageView,
    status: ImageView?,
    starred: ImageView?,
) {
    initialism.isVisible = true
    initialism.text = name.getInitialism()
    initialism.setTextColorByRes(R.color.ac_140_iron_text)

    icon?.isGone = true

    status?.isGone = true

    avatar.clear()
    avatar.setBackgroundColorByRes(R.color.ac_120_iron_background)

    starred?.isGone = true
}

/**
 * Initials with colours seeded by dsmUid, plus a presence badge. When the status view exists it is
 * always shown, and isOnline only picks its background, active or away.
 */
private fun internalSetActivatedUserAvatar(
    name: CharSequence,
    dsmUid: Long,
    isOnline: Boolean,
    isShowStarred: Boolean,
    initialism: TextView,
    icon: ImageView?,
    avatar: ImageView,
    status: ImageView?,
    starred: ImageView?,
) {
    initialism.isVisible = true
    initialism.text = name.getInitialism()
    initialism.setTextColorBySeed(dsmUid)

    icon?.isGone = true

    status?.isVisible = true
    if (isOnline) {
        status?.setBackgroundByRes(R.drawable.status_active_border)
    } else {
        status?.setBackgroundByRes(R.drawable.status_away_border)
    }

    avatar.clear()
    avatar.setBackgroundColorBySeed(dsmUid)

    starred?.isVisible = isShowStarred
}

/**
 * Photo variant with the same presence and star handling as the initials version, but the initials
 * are hidden and Glide loads the model. Here requestManager comes after the two flags, unlike the
 * chatbot image setter, where it comes second.
 */
private fun internalSetActivatedUserAvatar(
    model: AvatarLoader.Model.UserAvatar,
    isOnline: Boolean,
    isShowStarred: Boolean,
    requestManager: RequestManager,
    initialism: TextView,
    icon: ImageView?,
    avatar: ImageView,
    status: ImageView?,
    starred: ImageView?,
) = runCatching {
    initialism.isGone = true

    icon?.isGone = true

    // The badge is set before the load, so it is updated even if starting the load throws; the
    // starred step after the load is not.
    status?.isVisible = true
    if (isOnline) {
        status?.setBackgroundByRes(R.drawable.status_active_border)
    } else {
        status?.setBackgroundByRes(R.drawable.status_away_border)
    }

    avatar.clear()

    requestManager.load(model)
        .into(avatar)

    starred?.isVisible = isShowStarred
}

/**
 * Examples: 99 members gives the AF4 Body style, the same style a one-word small team avatar uses;
 * 100 or more gives AF5 Label.
 */
private fun TextView.setGroupMemberCountTextAppearance(memberCount: Int) {
    setTextAppearance(
        when {
            memberCount > 99 -> R.style.TextAppearance_App_AF5_Label_Dp
            else -> R.style.TextAppearance_App_AF4_Body_Dp
        }
    )
}

/**
 * Resets the view before a new avatar is applied. Bindings can be reused for a different
 * conversation, so an earlier background, image (the meet bot's) or pending image request would
 * otherwise stay on this view.
 */
private fun ImageView.clear() {
    // The colour and border avatars draw through the background, which setImageResource and
    // Glide's into do not replace, so the background must be dropped here.
    background = null
    setImageDrawable(null)
    // The request manager is found from the view itself, so this needs no Context, Fragment or
    // Activity argument.
    Glide.with(this).clear(this)
}
