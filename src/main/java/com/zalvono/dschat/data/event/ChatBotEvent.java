/*
 * Reports a chat bot action on a post attachment, either being triggered or finished. Both
 * factories record the post id, the attachment and its index. Only trigger also records which
 * action within that attachment was chosen. Each factory maps to the private constructor with the
 * matching argument count, and the two action values differ so receivers can branch on action().
 */
package com.zalvono.dschat.data.event;

import com.zalvono.dschat.data.model.Attachment;

public class ChatBotEvent {

    public static final String ACTION_TRIGGER = "trigger";
    public static final String ACTION_TRIGGER_FINISH = "trigger_finish";

    public String action() {
        return action;
    }

    public long postId() {
        return postId;
    }

    public Attachment attachment() {
        return attachment;
    }

    public int indexOfAttachment() {
        return indexOfAttachment;
    }

    public int indexOfAction() {
        return indexOfAction;
    }

    private String action;
    private long postId;
    private Attachment attachment;
    private int indexOfAttachment;
    private int indexOfAction;

    /**
     * The five-argument form, used only by trigger. Both indexes are stored as given with no range
     * check, so a negative or oversized index passes through unchanged.
     */
    private ChatBotEvent(final String action,
                         final long postId,
                         final Attachment attachment,
                         final int indexOfAttachment,
                         final int indexOfAction) {
        this.action = action;
        this.postId = postId;
        this.attachment = attachment;
        this.indexOfAttachment = indexOfAttachment;
        this.indexOfAction = indexOfAction;
    }

    /**
     * The four-argument form, used by triggerFinish, which leaves indexOfAction at 0. For example,
     * trigger(7, a, 1, 3) followed by triggerFinish(7, a, 1) gives a finish event reporting
     * indexOfAction 0, not 3, so the finish event alone cannot tell which action ran.
     */
    private ChatBotEvent(final String action,
                         final long postId,
                         final Attachment attachment,
                         final int indexOfAttachment) {
        this.action = action;
        this.postId = postId;
        this.attachment = attachment;
        this.indexOfAttachment = indexOfAttachment;
    }

    public static ChatBotEvent trigger(long postId,
                                       Attachment attachment,
                                       int indexOfAttachment,
                                       int indexOfAction) {
        return new ChatBotEvent(
                ACTION_TRIGGER,
                postId,
                attachment,
                indexOfAttachment,
                indexOfAction
        );
    }

    public static ChatBotEvent triggerFinish(final long postId,
                                             final Attachment attachment,
                                             final int indexOfAttachment) {
        return new ChatBotEvent(ACTION_TRIGGER_FINISH, postId, attachment, indexOfAttachment);
    }
}
