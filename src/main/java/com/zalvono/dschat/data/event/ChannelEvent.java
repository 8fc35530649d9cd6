/*
 * Carries one channel notification, tagged by an action string and filled only with the fields
 * that action needs. Each static factory pairs an ACTION_ constant with the matching constructor.
 * A receiver should read action() first and then only the accessors that action sets, because the
 * rest keep Java defaults: null for objects and 0 for channelId.
 */
package com.zalvono.dschat.data.event;

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity;
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity;

import java.util.List;

// Actions:
// create(Channel): Channel is created.
// typing(Id, Users): Users typing in the channel.
// enterChannel(Id): Enter the channel.
// hintEnterNotJoinChannel(Id, Name): Show the hint for entering a channel not joined.
// hintCannotJoinChannel(): Show the hint that the channel cannot be joined.
// isStar(Channel): Channel star state.

public class ChannelEvent {
    /**
     * Each factory uses exactly one of these constants and all six values differ, so action()
     * alone tells the kinds apart. ACTION_IS_STAR holds the value star.
     */
    public static final String ACTION_CREATE = "create";
    public static final String ACTION_TYPING = "typing";
    public static final String ACTION_ENTER = "enter";
    public static final String ACTION_ENTER_NOT_JOIN = "enter_not_join";
    public static final String ACTION_CANNOT_JOIN = "cannot_join";
    public static final String ACTION_IS_STAR = "star";

    public String action() {
        return action;
    }

    public ChatChannelEntity channel() {
        return channel;
    }

    public List<ChatUserEntity> users() {
        return users;
    }

    public int channelId() {
        return channelId;
    }

    public String name() {
        return name;
    }

    /**
     * The fields are not final but have no setters, so they stay fixed after construction.
     */
    private String action;
    private ChatChannelEntity channel;
    private List<ChatUserEntity> users;
    private int channelId;
    private String name;

    private ChannelEvent(String action) {
        this.action = action;
    }

    private ChannelEvent(String action, ChatChannelEntity channel) {
        this.action = action;
        this.channel = channel;
    }

    private ChannelEvent(String action, int channelId) {
        this.action = action;
        this.channelId = channelId;
    }

    /**
     * Stores the caller's list reference as is, so later changes the sender makes to that list are
     * visible through users().
     */
    private ChannelEvent(String action, int channelId, List<ChatUserEntity> users) {
        this.action = action;
        this.channelId = channelId;
        this.users = users;
    }

    /**
     * Unlike the other constructors, this one is public and accepts any action string.
     * hintEnterNotJoinChannel is the factory that calls it.
     */
    public ChannelEvent(String action, int channelId, String name) {
        this.action = action;
        this.channelId = channelId;
        this.name = name;
    }

    public static ChannelEvent create(ChatChannelEntity channel) {
        return new ChannelEvent(ACTION_CREATE, channel);
    }

    public static ChannelEvent isStar(ChatChannelEntity channel) {
        return new ChannelEvent(ACTION_IS_STAR, channel);
    }

    public static ChannelEvent typing(int channelId, final List<ChatUserEntity> userList) {
        return new ChannelEvent(ACTION_TYPING, channelId, userList);
    }

    public static ChannelEvent enterChannel(int channelId) {
        return new ChannelEvent(ACTION_ENTER, channelId);
    }

    public static ChannelEvent hintEnterNotJoinChannel(final int channelId, final String channelName) {
        return new ChannelEvent(ACTION_ENTER_NOT_JOIN, channelId, channelName);
    }

    /**
     * This event carries no data: channelId reads 0, and channel, users and name read null. A
     * receiver therefore has to branch on action() before relying on channelId.
     */
    public static ChannelEvent hintCannotJoinChannel() {
        return new ChannelEvent(ACTION_CANNOT_JOIN);
    }
}
