/*
 * Holds one chat post as Gson reads it from JSON, accepting both snake_case and camelCase keys,
 * and turns it into a ChatPostEntity. Both conversions give ReflectiveModelMapper a lambda that
 * answers each parameter name through paramValue. copyNonConstructorMembers then sets mobileToken
 * on the result by property assignment. Nested value objects are converted with their own toModel
 * methods along the way.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.vo.ReflectiveModelMapper

data class PostVo(
    @JvmField
    @SerializedName(value = "post_id", alternate = ["postId"])
    val postId: Long? = null,

    @JvmField
    @SerializedName(value = "post_version", alternate = ["postVersion"])
    val postVersion: Int? = null,

    @JvmField
    @SerializedName(value = "channel_id", alternate = ["channelId"])
    val channelId: Int? = null,

    @JvmField
    @SerializedName(value = "thread_id", alternate = ["threadId"])
    val threadId: Long? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("mentions")
    val mentionList: List<Int>? = null,

    @JvmField
    @SerializedName(value = "creator_id", alternate = ["creatorId"])
    val creatorId: Int? = null,

    @SerializedName(value = "comment_count", alternate = ["commentCount"])
    val commentCount: Int? = null,

    @JvmField
    @SerializedName(value = "create_at", alternate = ["createAt"])
    val createAt: Long? = null,

    @SerializedName(value = "update_at", alternate = ["updateAt"])
    val updateAt: Long? = null,

    @SerializedName(value = "last_pin_at", alternate = ["lastPinAt"])
    val lastPinAt: Long? = null,

    @SerializedName(value = "url_props", alternate = ["urlProps"])
    val urlPropList: List<UrlVo>? = null,

    @SerializedName("files")
    private val _filePropList: List<FileVo> = emptyList(),

    @SerializedName(value = "file_props", alternate = ["fileProps"])
    private val _legacyFileProp: FileVo? = null,

    @SerializedName(value = "system_props", alternate = ["systemProps"])
    val systemProps: SystemVo? = null,

    @JvmField
    @SerializedName("hashtags")
    val hashtagList: List<String>? = null,

    @SerializedName(value = "hashtags_additional", alternate = ["hashtagsAdditional"])
    val hashtagVoAdditionalList: List<HashtagVo>? = null,

    @SerializedName("reactions")
    val reactionVoList: List<ReactionVo>? = null,

    @SerializedName("bookmarks")
    val bookmarkIdList: List<Long>? = null,

    @SerializedName(value = "is_star", alternate = ["isStar"])
    val isStar: Boolean? = null,

    @SerializedName(value = "is_sticky", alternate = ["isSticky"])
    val isSticky: Boolean? = null,

    @SerializedName(value = "mobile_token", alternate = ["mobileToken"])
    val mobileToken: String? = null,

    @SerializedName("props")
    val propVo: PropVo? = null
) {
    // Falls back to the single legacy file prop when the file list is empty.
    fun getFilePropList(): List<FileVo> {
        return _filePropList.ifEmpty { listOfNotNull(_legacyFileProp) }
    }

    // The given post is the starting point, and paramValue supplies a value for each parameter
    // name the mapper asks for. Because paramValue returns null for a missing source value, a null
    // here can replace what the post held.
    @Throws(IllegalArgumentException::class)
    fun attachToChatPostEntity(post: ChatPostEntity): ChatPostEntity {
        return copyNonConstructorMembers(
            ReflectiveModelMapper.copy(post) { parameterName -> paramValue(parameterName) }
        )
    }

    // Builds a new entity with the same name-to-value lookup as attachToChatPostEntity. Only the
    // base object passed to the mapper differs.
    @Throws(IllegalArgumentException::class)
    fun toChatPostEntity(): ChatPostEntity {
        return copyNonConstructorMembers(ReflectiveModelMapper.create(ChatPostEntity::class) { parameterName ->
            paramValue(parameterName)
        })
    }

    // Names absent from this when fall through to null. isStar and hashtagList are never read
    // here.
    private fun paramValue(parameterName: String): Any? {
        return when (parameterName) {
            ChatPostEntity::postId.name -> postId
            ChatPostEntity::postVersion.name -> postVersion
            ChatPostEntity::channelId.name -> channelId
            ChatPostEntity::threadId.name -> threadId
            ChatPostEntity::type.name -> type
            ChatPostEntity::message.name -> message
            ChatPostEntity::mentionList.name -> mentionList
            ChatPostEntity::creatorId.name -> creatorId
            ChatPostEntity::commentCount.name -> commentCount
            ChatPostEntity::createAt.name -> createAt
            ChatPostEntity::updateAt.name -> updateAt
            ChatPostEntity::lastPinAt.name -> lastPinAt
            // A null URL list stays null. An empty list maps to an empty list.
            ChatPostEntity::urlList.name -> urlPropList?.map { it.toModel() }
            // Always yields a list, never null. With no files and no legacy prop the result is
            // empty.
            ChatPostEntity::fileList.name -> getFilePropList().map { it.toModel() }
            ChatPostEntity::system.name -> systemProps?.toModel()
            ChatPostEntity::hashtagAdditionalList.name -> hashtagVoAdditionalList?.map { it.toModel() }
            ChatPostEntity::reactionList.name -> reactionVoList?.map { it.toModel() }
            ChatPostEntity::bookmarkIdList.name -> bookmarkIdList
            ChatPostEntity::isSticky.name -> isSticky
            ChatPostEntity::remindAt.name -> propVo?.remindAt
            ChatPostEntity::forward.name -> propVo?.forward?.toModel()
            // The vote conversion gets the post message, or an empty string when the message is
            // null.
            ChatPostEntity::vote.name -> propVo?.vote?.toModel(message.orEmpty())
            // Unlike the URL list, a missing propVo or attachment list becomes an empty list
            // rather than null.
            ChatPostEntity::attachmentList.name -> propVo?.attachmentList.orEmpty().map { it.toModel() }
            ChatPostEntity::meet.name -> propVo?.meet?.toModel()
            else -> null
        }
    }

    // Runs after the mapper has built or copied the entity, so mobileToken is applied last and is
    // not overwritten by the mapping.
    private fun copyNonConstructorMembers(chatPostEntity: ChatPostEntity): ChatPostEntity {
        // A null or empty token leaves the entity's mobileToken unchanged. "123" becomes 123L, and
        // a non-numeric token makes toLong throw NumberFormatException.
        mobileToken?.takeIf { it.isNotEmpty() }
            ?.let { chatPostEntity.mobileToken = it.toLong() }
        return chatPostEntity
    }
}
