/*
 * Turns a chat post's attachments into an ordered list of display items: plain files, single
 * images, or side-by-side image pairs. newListInstance reads the stored PostFile list when the
 * post reports isCreated, and the local temporary URIs otherwise. Both paths pass their items to
 * one generic composer, along with suppliers that build the matching variant. The composer walks
 * the list backwards so adjacent images pair from the end, and it prepends each result so the
 * output keeps the input order. Every variant carries the post and thread ids of the post it came
 * from.
 */
package com.zalvono.dschat.ui.state.post.media

import android.net.Uri
import androidx.core.net.toFile
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.model.PostFile
import com.zalvono.dschat.ui.state.post.action.PostFileActionPermission
import com.zalvono.dschat.util.FileUtil

/**
 * Variants that serve as display units for a post's attachments; all three must supply the postId
 * and threadId declared at the bottom.
 */
sealed interface Multimedia {
    /**
     * A non-image attachment, with the metadata needed to show it and the permission that governs
     * actions on it.
     */
    data class File(
        override val postId: Long,
        override val threadId: Long?,
        val source: DataSource,
        val filename: String,
        val extension: String,
        val size: Long,
        val isRemoteSnippet: Boolean,
        val permission: PostFileActionPermission
    ) : Multimedia {
        companion object {
            /**
             * Builds from server metadata: the source points at the remote file by fileId and
             * postId, the extension is taken from the PostFile type, and the snippet flag is
             * carried over.
             */
            fun fromRemoteSingle(postId: Long, threadId: Long?, postFile: PostFile, permission: PostFileActionPermission) =
                File(
                    postId = postId,
                    threadId = threadId,
                    source = DataSource.RemoteSource(postFile.fileId, postId),
                    filename = postFile.name,
                    extension = postFile.type,
                    size = postFile.size,
                    isRemoteSnippet = postFile.isSnippet,
                    permission = permission
                )

            /**
             * Builds from a local file URI. toFile only accepts file-scheme URIs and throws for
             * any other scheme. Name, extension and length are read from that file, so the size
             * reflects the file on disk at call time, and local files are never marked as remote
             * snippets.
             */
            fun fromLocalSingle(postId: Long, threadId: Long?, fileUri: Uri, permission: PostFileActionPermission) =
                fileUri.toFile()
                    .run {
                        File(
                            postId = postId,
                            threadId = threadId,
                            source = DataSource.Local(fileUri),
                            filename = this.name,
                            extension = this.extension,
                            size = this.length(),
                            isRemoteSnippet = false,
                            permission = permission
                        )
                    }
        }
    }

    /**
     * An image attachment; isSingleMode is true only when it was the post's sole attachment.
     */
    data class Image(
        override val postId: Long,
        override val threadId: Long?,
        val source: DataSource,
        val filename: String,
        val width: Int,
        val height: Int,
        val isSingleMode: Boolean
    ) : Multimedia {
        companion object {
            /**
             * Width and height come from the server metadata, not from the image data.
             */
            fun fromRemoteSingle(postId: Long, threadId: Long?, postFile: PostFile, isSingleMode: Boolean) =
                Image(
                    postId = postId,
                    threadId = threadId,
                    source = DataSource.RemoteSource(postFile.fileId, postId),
                    filename = postFile.name,
                    width = postFile.imageWidth,
                    height = postFile.imageHeight,
                    isSingleMode = isSingleMode
                )

            fun fromLocalSingle(postId: Long, threadId: Long?, fileUri: Uri, isSingleMode: Boolean) =
                fileUri.toFile()
                    .run {
                        // The first value of the pair is used as the width and the second as the
                        // height.
                        val imageSize: Pair<Int, Int> = FileUtil.getImageSize(fileUri)

                        Image(
                            postId = postId,
                            threadId = threadId,
                            source = DataSource.Local(fileUri),
                            filename = this.name,
                            width = imageSize.first,
                            height = imageSize.second,
                            isSingleMode = isSingleMode
                        )
                    }
        }
    }

    /**
     * Two images shown together; startImage is the earlier of the two in the post's order.
     */
    data class DualImage(
        override val postId: Long,
        override val threadId: Long?,
        val startImage: Image,
        val endImage: Image
    ) : Multimedia

    companion object {
        /**
         * Local posts use the URIs keyed in tmpFileMap, taken in the key set's iteration order.
         */
        fun newListInstance(post: ChatPostEntity, permission: PostFileActionPermission) =
            if (post.isCreated()) {
                fromRemote(
                    postId = post.postId,
                    threadId = post.threadId,
                    postFileList = post.fileList,
                    permission = permission
                )
            } else {
                fromLocal(
                    postId = post.postId,
                    threadId = post.threadId,
                    fileUriList = post.tmpFileMap.keys.toList(),
                    permission = permission
                )
            }

        private fun fromRemote(postId: Long, threadId: Long?, postFileList: List<PostFile>, permission: PostFileActionPermission): List<Multimedia> =
            composeMultimediaList(
                itemList = postFileList,
                isImagePredicate = PostFile::isImage,
                fileSupplier = { File.fromRemoteSingle(postId, threadId, it, permission) },
                imageSupplier = { item, isSingleMode -> Image.fromRemoteSingle(postId, threadId, item, isSingleMode) },
                dualImageSupplier = { startImage, endImage -> DualImage(postId, threadId, startImage, endImage) }
            )

        private fun fromLocal(postId: Long, threadId: Long?, fileUriList: List<Uri>, permission: PostFileActionPermission): List<Multimedia> =
            composeMultimediaList(
                itemList = fileUriList,
                isImagePredicate = FileUtil::isImageType,
                fileSupplier = { File.fromLocalSingle(postId, threadId, it, permission) },
                imageSupplier = { item, isSingleMode -> Image.fromLocalSingle(postId, threadId, item, isSingleMode) },
                dualImageSupplier = { startImage, endImage -> DualImage(postId, threadId, startImage, endImage) }
            )

        /**
         * Generic over the item type, so remote metadata and local URIs share one grouping rule;
         * the lambdas are inlined along with the function.
         */
        private inline fun <T> composeMultimediaList(
            itemList: List<T>,
            isImagePredicate: (T) -> Boolean,
            fileSupplier: (T) -> File,
            imageSupplier: (T, Boolean) -> Image,
            dualImageSupplier: (startImage: Image, endImage: Image) -> DualImage
        ): List<Multimedia> =
            buildList {
                // Passed to every image built, so a lone image is in single mode while images in
                // longer lists, paired or not, are not.
                val hasSingleItem = itemList.size == 1

                // Scanning from the end pairs images from the back. For [A, B, C], all images, C
                // pairs with B; then A has no predecessor and stays single, giving [Image(A),
                // DualImage(B, C)].
                var i = itemList.lastIndex
                while (i >= 0) {
                    val item: T = itemList[i]
                    val nextItem: T? = itemList.getOrNull(i - 1)

                    val multimedia: Multimedia =
                        when {
                            // A file breaks any run of images, so images on either side of it are
                            // never paired.
                            !isImagePredicate(item) -> {
                                fileSupplier(item)
                            }
                            nextItem != null && isImagePredicate(nextItem) -> {
                                val endImage: Image = imageSupplier(item, hasSingleItem)
                                val startImage: Image = imageSupplier(nextItem, hasSingleItem)
                                // the preceding image is consumed by this pair
                                i--
                                dualImageSupplier(startImage, endImage)
                            }
                            else -> {
                                imageSupplier(item, hasSingleItem)
                            }
                        }
                    // Inserting at the front undoes the reverse scan, so the result follows the
                    // original order.
                    add(0, multimedia)
                    // Moves to the next unconsumed item; after a pair, this is the second step
                    // back from the pair's end image.
                    i--
                }
            }
    }

    val postId: Long
    val threadId: Long?
}
