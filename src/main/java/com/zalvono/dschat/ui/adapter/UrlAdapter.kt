/*
 * Supplies the rows of a ListView-style list of link previews for one post, choosing between a
 * large-thumbnail layout and a small one from each link's image size. getView asks getItemViewType
 * for the layout, then reuses or inflates a holder, which it stores in the row's tag. bind clears
 * earlier Glide loads on that holder before loading the preview image and favicon and filling the
 * text fields. Every image is requested through an OpenGraphLoader.Model built from the post id,
 * the URL and the account manager.
 */
package com.zalvono.dschat.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.model.PostUrl
import com.zalvono.dschat.databinding.ItemUrlLargeThumbBinding
import com.zalvono.dschat.databinding.ItemUrlSmallThumbBinding
import com.zalvono.dschat.ext.setBackgroundColorByRes
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.loader.OpenGraphLoader

/**
 * When the last constructor argument is true, every row uses the small layout, even for links
 * whose image would otherwise get the large one.
 */
class UrlAdapter(
        context: Context,
        private val _commonViewBinder: CommonViewBinder,
        private val _accountManager: AccountManager,
        private val _requestManager: RequestManager,
        private val _postId: Long,
        private val _isForceSmallThumb: Boolean // To force small thumb
) : ArrayAdapter<PostUrl>(context, 0) {

    companion object {
        /**
         * An image is small when either side is at most this many pixels, so an 800x60 image
         * counts as small because 60 <= 64.
         */
        private const val SMALL_OG_LIMIT = 64
        private const val VIEW_TYPE_LARGE_THUMB = 1
        private const val VIEW_TYPE_SMALL_THUMB = 2
        private const val VIEW_TYPE_SMALL_FULL_SIZE_THUMB = 3
    }

    /**
     * Deferred until the first row is inflated, then reused for every later row.
     */
    private val inflater: LayoutInflater by unsafeLazy { LayoutInflater.from(context) }

    override fun getItemViewType(position: Int): Int {
        val url = getItem(position) ?: return super.getItemViewType(position)
        // An item missing from the adapter falls back to the base type, which is 0.
        val isSmallThumb = url.imageWidth <= SMALL_OG_LIMIT || url.imageHeight <= SMALL_OG_LIMIT
        return when {
            _isForceSmallThumb -> {
                // When small rows are forced, a large image such as 400x300 gets type 3, so it
                // fills the small row's background instead of sitting in the small thumbnail.
                if (isSmallThumb) VIEW_TYPE_SMALL_THUMB else VIEW_TYPE_SMALL_FULL_SIZE_THUMB
            }
            isSmallThumb -> VIEW_TYPE_SMALL_THUMB
            else -> VIEW_TYPE_LARGE_THUMB
        }
    }

    /**
     * The types in use are 0 to 3, and the list needs each type to be below the count, so 3 + 1 =
     * 4 slots are reported.
     */
    override fun getViewTypeCount(): Int = VIEW_TYPE_SMALL_FULL_SIZE_THUMB + 1

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return when (getItemViewType(position)) {
            VIEW_TYPE_LARGE_THUMB -> getLargeView(position, convertView, parent)
            VIEW_TYPE_SMALL_THUMB -> getSmallView(position, convertView, parent, false)
            VIEW_TYPE_SMALL_FULL_SIZE_THUMB -> getSmallView(position, convertView, parent, true)
            else -> View(context)
        }
    }

    private fun getLargeView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewHolder = if (convertView == null) {
            val binding = ItemUrlLargeThumbBinding.inflate(inflater, parent, false)
            LargeUrlViewHolder(binding).also { binding.root.tag = it }
        } else {
            // The list only hands back a recycled view of the same view type, so the tag holds the
            // holder type that this branch expects.
            convertView.tag as LargeUrlViewHolder
        }

        bind(viewHolder, position)

        return viewHolder.binding.root
    }

    private fun getSmallView(position: Int, convertView: View?, parent: ViewGroup, isFullSize: Boolean): View {
        val viewHolder = if (convertView == null) {
            val binding = ItemUrlSmallThumbBinding.inflate(inflater, parent, false)
            // isFullSize is fixed when the holder is created, which stays correct because types 2
            // and 3 are recycled separately.
            SmallUrlViewHolder(binding, isFullSize).also { binding.root.tag = it }
        } else {
            convertView.tag as SmallUrlViewHolder
        }

        bind(viewHolder, position)

        return viewHolder.binding.root
    }

    private fun bind(viewHolder: ViewHolder, position: Int) {
        val url = getItem(position) ?: return
        // Cancels loads still pending from the item this recycled row showed before, so a late
        // image cannot land on the new item.
        clearImageAndFavIcon(viewHolder)

        when (viewHolder) {
            is LargeUrlViewHolder -> {
                bindImage(viewHolder, url.imageUrl)
                bindFavIcon(viewHolder, url.favIcon)
            }
            is SmallUrlViewHolder -> {
                bindImage(viewHolder, url.imageUrl)
                bindFavIcon(viewHolder, url.favIcon)
            }
        }

        bindTitleUrlDescription(viewHolder, url)
    }

    private fun bindTitleUrlDescription(viewHolder: ViewHolder, url: PostUrl) {
        when (viewHolder) {
            is LargeUrlViewHolder -> _commonViewBinder.bindUrlViewInformation(url, viewHolder.binding.title, viewHolder.binding.url, viewHolder.binding.description)
            is SmallUrlViewHolder -> _commonViewBinder.bindUrlViewInformation(url, viewHolder.binding.title, viewHolder.binding.url, null)
        }
    }

    private fun loadImage(imageView: ImageView, imageUrl: String) {
        val model = OpenGraphLoader.Model(_postId, imageUrl, _accountManager)
        _requestManager
                .load(model)
                .placeholder(R.drawable.icn_empty_48_link)
                .error(R.drawable.icn_empty_48_link)
                .centerCrop()
                .into(imageView)
    }

    private fun bindImage(holder: LargeUrlViewHolder, imageUrl: String) {
        // With an empty URL nothing is loaded, and the view stays as the clear above left it.
        if (imageUrl.isNotEmpty()) loadImage(holder.binding.image, imageUrl)
    }

    private fun bindImage(holder: SmallUrlViewHolder, imageUrl: String) {
        // In full-size mode the small thumbnail is hidden and the image is drawn into the
        // background view, so that view's colour is removed first. Otherwise the background is
        // tinted and the image goes into the small view.
        holder.binding.image.visibility = if (holder.isFullSize) View.GONE else View.VISIBLE
        if (holder.isFullSize) {
            holder.binding.imageBackground.background = null
            loadImage(holder.binding.imageBackground, imageUrl)
        } else {
            holder.binding.imageBackground.setBackgroundColorByRes(R.color.ac_205_surface_container_lowest)
            loadImage(holder.binding.image, imageUrl)
        }
    }

    private fun bindFavIcon(viewHolder: ViewHolder, favIcon: String) {
        val favIconView = when (viewHolder) {
            is LargeUrlViewHolder -> viewHolder.binding.favIcon
            is SmallUrlViewHolder -> viewHolder.binding.favIcon
        }

        if (favIcon.isNotEmpty()) {
            favIconView.visibility = View.VISIBLE
            // Loaded without a placeholder or crop, unlike the preview image.
            _requestManager.load(OpenGraphLoader.Model(_postId, favIcon, _accountManager)).into(favIconView)
        } else {
            favIconView.visibility = View.GONE
        }
    }

    private fun clearImageAndFavIcon(viewHolder: ViewHolder) {
        when (viewHolder) {
            is LargeUrlViewHolder -> {
                _requestManager.clear(viewHolder.binding.image)
                _requestManager.clear(viewHolder.binding.favIcon)
            }
            is SmallUrlViewHolder -> {
                _requestManager.clear(viewHolder.binding.image)
                _requestManager.clear(viewHolder.binding.favIcon)
                // Only small holders load into imageBackground, in full-size mode, so only they
                // need it cleared.
                _requestManager.clear(viewHolder.binding.imageBackground)
            }
        }
    }

    /**
     * Sealed, so the when blocks over the two holder kinds need no else branch.
     */
    private sealed class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
    private class LargeUrlViewHolder(val binding: ItemUrlLargeThumbBinding): ViewHolder(binding.root)
    private class SmallUrlViewHolder(val binding: ItemUrlSmallThumbBinding, val isFullSize: Boolean): ViewHolder(binding.root)
}
