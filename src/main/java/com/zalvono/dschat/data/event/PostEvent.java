package com.zalvono.dschat.data.event;

// Actions:
// jump(Long): Jump to a post's position in the channel, based on its post id.
// jumpThread(Long, Long): Jump to a post in a thread.
// jumpChannel(Int, Long, Long): Jump to a post in another channel.

public class PostEvent {
    public static final String ACTION_JUMP = "jump";
    public static final String ACTION_JUMP_CHANNEL = "jump_channel";
    public static final String ACTION_JUMP_THREAD = "jump_thread";

    public String action() {
        return action;
    }

    public int channelId() {
        return channelId;
    }

    public long postId() {
        return postId;
    }

    public long threadId() {
        return threadId;
    }

    /**
     * Every constructor sets action and postId. channelId and threadId stay 0 unless the factory
     * supplies them: jump() leaves both at 0, and jumpThread() leaves channelId at 0.
     */
    private final String action;
    private final long postId;
    private int channelId;
    private long threadId;

    private PostEvent(String action, long postId) {
        this.action = action;
        this.postId = postId;
    }

    private PostEvent(String action, int channelId, long postId, long threadId) {
        this.action = action;
        this.channelId = channelId;
        this.postId = postId;
        this.threadId = threadId;
    }

    private PostEvent(String action, long postId, long threadId) {
        this.action = action;
        this.postId = postId;
        this.threadId = threadId;
    }

    public static PostEvent jump(long postId) {
        return new PostEvent(ACTION_JUMP, postId);
    }

    public static PostEvent jumpThread(long postId, long threadId) {
        return new PostEvent(ACTION_JUMP_THREAD, postId, threadId);
    }

    /**
     * Only this factory sets channelId.
     */
    public static PostEvent jumpChannel(int channelId, long postId, long threadId) {
        return new PostEvent(ACTION_JUMP_CHANNEL, channelId, postId, threadId);
    }
}
