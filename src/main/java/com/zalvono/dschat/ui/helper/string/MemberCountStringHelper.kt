/*
 * Builds localized summary text from a user count and a group count, with an optional creation
 * date. Each public method sorts both counts into zero, one or many buckets and picks one of nine
 * string resources from the pair. It then formats that resource with only the nonzero counts,
 * followed by any extra arguments. When both counts are zero no resource is chosen and an empty
 * string is returned.
 */
package com.zalvono.dschat.ui.helper.string

import android.content.Context
import com.zalvono.dschat.R
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.DateTimeUtil
import javax.inject.Inject

@UserScope
class MemberCountStringHelper @Inject constructor(
    @ApplicationContext private val appContext: Context
) {

    /**
     * Buckets that decide singular or plural wording; the pair of them selects one resource.
     */
    private enum class CountState {
        ZERO,
        ONE,
        MANY
    }

    /**
     * Any count other than 0 or 1, including a negative one, maps to MANY.
     */
    private fun getCountState(count: Int) = when (count) {
        0 -> CountState.ZERO
        1 -> CountState.ONE
        else -> CountState.MANY
    }

    fun getGroupMemberCountString(memberCount: Int, groupCount: Int): String {
        val resId = getMemberSummaryStringRes(memberCount, groupCount)
        // A null resource id, which happens only when both counts are zero, gives an empty string
        // and getString is not called.
        return resId?.let {
            getStringFromPlaceholder(it, memberCount, groupCount)
        } ?: ""
    }

    fun getGroupMemberCountCreateTimeString(
        memberCount: Int,
        groupCount: Int,
        createTime: Long
    ): String {
        val resId = getMemberSummaryWithCreateOnStringRes(memberCount, groupCount)
        return resId?.let {
            // The formatted creation date is passed as an extra argument, so it comes after the
            // counts; for example 3 users and 0 groups give the arguments (3, date).
            getStringFromPlaceholder(it, memberCount, groupCount, DateTimeUtil.getDate(createTime))
        } ?: ""
    }

    @Suppress("CyclomaticComplexMethod")
    private fun getMemberSummaryStringRes(
        memberCount: Int,
        groupCount: Int
    ): Int? {
        // Pairing the member bucket with the group bucket lets one when cover all nine
        // combinations; for example counts (1, 5) become ONE to MANY.
        return when (getCountState(memberCount) to getCountState(groupCount)) {
            CountState.ZERO to CountState.ZERO -> null
            CountState.ZERO to CountState.ONE -> R.string.member_summary_only_one_group
            CountState.ZERO to CountState.MANY -> R.string.member_summary_only_many_groups

            CountState.ONE to CountState.ZERO -> R.string.member_summary_only_one_user
            CountState.ONE to CountState.ONE -> R.string.member_summary_both_one_user_one_group
            CountState.ONE to CountState.MANY ->
                R.string.member_summary_both_one_user_many_groups

            CountState.MANY to CountState.ZERO -> R.string.member_summary_only_many_users
            CountState.MANY to CountState.ONE ->
                R.string.member_summary_both_many_users_one_group
            CountState.MANY to CountState.MANY ->
                R.string.member_summary_both_many_users_many_groups

            else -> null // invalid case, should not reach here
        }
    }

    @Suppress("CyclomaticComplexMethod")
    private fun getMemberSummaryWithCreateOnStringRes(
        memberCount: Int,
        groupCount: Int
    ): Int? {
        // Mirrors getMemberSummaryStringRes pair for pair, choosing the created_on variant of each
        // resource.
        return when (getCountState(memberCount) to getCountState(groupCount)) {
            CountState.ZERO to CountState.ZERO -> null
            CountState.ZERO to CountState.ONE -> R.string.member_summary_only_one_group_created_on
            CountState.ZERO to CountState.MANY ->
                R.string.member_summary_only_many_groups_created_on

            CountState.ONE to CountState.ZERO -> R.string.member_summary_only_one_user_created_on
            CountState.ONE to CountState.ONE ->
                R.string.member_summary_both_one_user_one_group_created_on
            CountState.ONE to CountState.MANY ->
                R.string.member_summary_both_one_user_many_groups_created_on

            CountState.MANY to CountState.ZERO ->
                R.string.member_summary_only_many_users_created_on
            CountState.MANY to CountState.ONE ->
                R.string.member_summary_both_many_users_one_group_created_on
            CountState.MANY to CountState.MANY ->
                R.string.member_summary_both_many_users_many_groups_created_on

            else -> null // invalid case, should not reach here
        }
    }

    private fun getStringFromPlaceholder(
        resId: Int,
        memberCount: Int,
        groupCount: Int,
        vararg extraArgs: Any?
    ): String {
        val args = ArrayList<Any?>()
        // Zero counts are skipped, and the member count always comes before the group count; for
        // example (0, 4) gives [4] and (2, 4) gives [2, 4].
        if (memberCount > 0) {
            args.add(memberCount)
        }
        if (groupCount > 0) {
            args.add(groupCount)
        }
        args.addAll(extraArgs.asList())
        // The list is spread back into varargs, so getString receives each value as a separate
        // format argument.
        return appContext.getString(resId, *args.toTypedArray())
    }
}
