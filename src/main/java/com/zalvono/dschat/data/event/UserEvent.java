/*
 * Tells listeners about chat user changes through an action tag and a payload. update and disable
 * carry a single user in user(), while create carries a list in users(). Whichever accessor the
 * chosen factory does not fill returns null, so receivers should branch on action() first.
 */
package com.zalvono.dschat.data.event;

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity;

import java.util.List;

// Actions:
// update(User): A user is updated.
// create(Users): Chat users are created.
// disable(User): A user is disabled.

public class UserEvent {
    public static final String ACTION_UPDATE = "update";
    public static final String ACTION_CREATE = "create";
    public static final String ACTION_DISABLED = "disabled";

    public String action() {
        return action;
    }

    public ChatUserEntity user() {
        return user;
    }

    public List<ChatUserEntity> users() {
        return users;
    }

    private String action;
    private ChatUserEntity user;
    private List<ChatUserEntity> users;

    private UserEvent(String action, ChatUserEntity user) {
        this.action = action;
        this.user = user;
    }

    /**
     * Keeps the given list reference without copying it, so the receiver sees the same list object
     * the sender passed.
     */
    private UserEvent(String action, List<ChatUserEntity> users) {
        this.action = action;
        this.users = users;
    }

    public static UserEvent update(ChatUserEntity user) {
        return new UserEvent(ACTION_UPDATE, user);
    }

    public static UserEvent create(List<ChatUserEntity> users) {
        return new UserEvent(ACTION_CREATE, users);
    }

    public static UserEvent disable(ChatUserEntity user) {
        return new UserEvent(ACTION_DISABLED, user);
    }
}
