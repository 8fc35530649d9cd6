/*
 * Shows an editable list of vote options: each EditVoteOption.Exist becomes a text field with a
 * remove button and a duplicate-error slot, and each EditVoteOption.NewCreate becomes a tappable
 * create row. Holders never change the data themselves; they turn typing, remove clicks and create
 * clicks into Action values sent to the constructor callback. applyDiff matches rows and records
 * only the flags that changed in a Bundle. The payload overload of onBindViewHolder reads that
 * Bundle and updates just those views, leaving the typed text alone.
 */
package com.zalvono.dschat.ui.adapter.recycler

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.ItemEditVoteOptionBinding
import com.zalvono.dschat.databinding.ItemEditVoteOptionNewCreateBinding
import com.zalvono.dschat.ext.orEmpty
import com.zalvono.dschat.ext.setDrawableTint
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback
import com.zalvono.dschat.ui.state.post.vote.EditVoteOption

class EditVoteOptionAdapter(
    private val _onAction: (Action) -> Unit
) : BaseRecyclerAdapter<EditVoteOptionAdapter.ViewHolder, EditVoteOption>() {
    /**
     * Events sent to the callback; option rows are identified by their id string, while the create
     * row carries no data.
     */
    sealed interface Action {
        data class DeleteOption(val id: String) : Action

        data object NewCreateOption : Action

        data class UpdateOptionText(val id: String, val text: String) : Action
    }

    init {
        // Ids come from getItemId below, so each option keeps its row across list updates.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = unsafeLazy {
            LayoutInflater.from(parent.context)
        }

        return when (viewType) {
            VIEW_TYPE_EXIST -> {
                val binding = ItemEditVoteOptionBinding.inflate(inflater.value, parent, false)
                ExistViewHolder(binding)
            }
            VIEW_TYPE_NEW_CREATE -> {
                val binding = ItemEditVoteOptionNewCreateBinding.inflate(inflater.value, parent, false)
                NewCreateViewHolder(binding)
            }
            else -> {
                EmptyViewHolder(parent.context)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // If there is no item at this position, the holder is left unchanged.
        val item = get(position) ?: return

        when (holder) {
            is ExistViewHolder -> {
                bind(holder, item)
            }
            is NewCreateViewHolder -> {
                bind(holder, item)
            }
            is EmptyViewHolder -> {
                // do nothing
            }
        }
    }

    /**
     * Only the views named by the payload keys are rebound here, and bindText is never called, so
     * a flag change does not replace the EditText content or move the cursor while the user is
     * typing.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, bundle: Bundle) {
        val item = get(position) ?: return

        when (holder) {
            is ExistViewHolder -> {
                // A payload holder whose item is now a different subtype is skipped instead of
                // being bound with the wrong data.
                val existItem = item as? EditVoteOption.Exist ?: return

                if (bundle.containsKey(KEY_IS_DELETABLE_CHANGED)) {
                    bindRemove(holder, existItem)
                }

                if (bundle.containsKey(KEY_IS_CONFLICTED_CHANGED)) {
                    bindError(holder, existItem)
                }

                if (bundle.containsKey(KEY_IS_EDITABLE_CHANGED)) {
                    bindEnabled(holder, existItem)
                }
            }
            is NewCreateViewHolder -> {
                val newCreateItem = item as? EditVoteOption.NewCreate ?: return

                if (bundle.containsKey(KEY_IS_EDITABLE_CHANGED)) {
                    bindEnabled(holder, newCreateItem)
                }
            }
            is EmptyViewHolder -> {
                // do nothing
            }
        }
    }

    /**
     * Full bind with text, error, remove visibility and enabled state; it runs for new or recycled
     * holders.
     */
    private fun bind(holder: ExistViewHolder, item: EditVoteOption?) {
        val tmp = item as? EditVoteOption.Exist ?: return
        bindText(holder, tmp)
        bindError(holder, tmp)
        bindRemove(holder, tmp)
        bindEnabled(holder, tmp)
    }

    private fun bindText(holder: ExistViewHolder, item: EditVoteOption.Exist) {
        // setText fires the afterTextChanged listener registered in ExistViewHolder, so binding
        // also emits UpdateOptionText carrying the same text.
        holder.binding.name.setText(item.text)
    }

    private fun bindError(holder: ExistViewHolder, item: EditVoteOption.Exist) {
        // A null error clears any earlier duplicate message, so a recycled holder does not keep a
        // stale error.
        holder.binding.nameInputLayout.error = if (item.isConflicted) {
            holder.binding.root.context.getString(R.string.alert_vote_option_duplicated_message)
        } else null
    }

    private fun bindEnabled(holder: ExistViewHolder, item: EditVoteOption.Exist) {
        holder.binding.name.isEnabled = item.isEditable
    }

    private fun bindRemove(holder: ExistViewHolder, item: EditVoteOption.Exist) {
        holder.binding.remove.isVisible = item.isDeletable
    }

    private fun bind(holder: NewCreateViewHolder, item: EditVoteOption?) {
        val tmp = item as? EditVoteOption.NewCreate ?: return
        bindEnabled(holder, tmp)
    }

    private fun bindEnabled(holder: NewCreateViewHolder, item: EditVoteOption.NewCreate) {
        val root = holder.binding.root
        // A disabled view does not perform clicks, so NewCreateOption is not sent while the row is
        // not editable.
        root.isEnabled = item.isEditable

        if (item.isEditable) {
            root.setDrawableTint(R.color.colorSecondary)
        } else {
            root.setDrawableTint(R.color.colorOnSurface, 0.38f)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (get(position)) {
            is EditVoteOption.Exist -> VIEW_TYPE_EXIST
            is EditVoteOption.NewCreate -> VIEW_TYPE_NEW_CREATE
            // A null item gets the plain EmptyViewHolder built in onCreateViewHolder.
            null -> VIEW_TYPE_NONE
        }
    }

    override fun getItemId(position: Int): Long {
        return when (val item = get(position)) {
            is EditVoteOption.Exist -> {
                // An option's id string is hashed into the stable id, so the same id gives the
                // same row id in every list.
                item.id.hashCode().toLong()
            }
            is EditVoteOption.NewCreate -> _newCreateHashCode
            null -> -1
        }
    }

    /**
     * Fixed id for the create row, so that row keeps one identity across updates.
     */
    private val _newCreateHashCode = "new_create".hashCode().toLong()

    override fun applyDiff(
        oldList: List<EditVoteOption>,
        newList: List<EditVoteOption>
    ): BaseDiffUtilCallback<EditVoteOption> {
        return object : BaseDiffUtilCallback<EditVoteOption>(oldList, newList) {
            override fun areItemsTheSame(oldItem: EditVoteOption, newItem: EditVoteOption): Boolean {
                // Two options are the same item when their ids match; any two create rows also
                // count as the same, and an option never matches a create row.
                return if (oldItem is EditVoteOption.Exist && newItem is EditVoteOption.Exist) {
                    oldItem.id == newItem.id
                } else {
                    oldItem is EditVoteOption.NewCreate && newItem is EditVoteOption.NewCreate
                }
            }

            override fun getChangePayload(
                oldItem: EditVoteOption,
                newItem: EditVoteOption,
                bundle: Bundle
            ): Bundle {
                // Example: old Exist(isDeletable=true, isConflicted=false) and new
                // Exist(isDeletable=false, isConflicted=false) put the deletable key and the
                // ignore-text key, so the payload bind only hides the remove button.
                if (oldItem is EditVoteOption.Exist && newItem is EditVoteOption.Exist) {
                    if (oldItem.isDeletable != newItem.isDeletable) {
                        bundle.putBoolean(KEY_IS_DELETABLE_CHANGED, true)
                    }

                    if (oldItem.isConflicted != newItem.isConflicted) {
                        bundle.putBoolean(KEY_IS_CONFLICTED_CHANGED, true)
                    }

                    bundle.putBoolean(KEY_IGNORE_TEXT_CHANGED, true)
                }

                // isEditable is compared for both subtypes; areItemsTheSame only pairs items of
                // the same kind.
                if (oldItem.isEditable != newItem.isEditable) {
                    bundle.putBoolean(KEY_IS_EDITABLE_CHANGED, true)
                }

                return bundle
            }
        }
    }

    /**
     * Blank placeholder view used for the VIEW_TYPE_NONE type.
     */
    private class EmptyViewHolder(context: Context) : ViewHolder(View(context))

    inner class ExistViewHolder(val binding: ItemEditVoteOptionBinding) : ViewHolder(binding.root) {
        init {
            // The listener is set once per holder, so it must read the current item at event time
            // and not capture it at bind.
            binding.name.addTextChangedListener(afterTextChanged = { text ->
                callActionWithItem(_onAction) { item ->
                    Action.UpdateOptionText(item.id, text.orEmpty())
                }
            })

            binding.remove.setOnClickListener {
                callActionWithItem(_onAction) { item ->
                    Action.DeleteOption(item.id)
                }
            }
        }

        private fun callActionWithItem(onAction: (Action) -> Unit, action: (EditVoteOption.Exist) -> Action?) {
            // bindingAdapterPosition is read when the event fires, so a recycled holder reports
            // the id it shows now; if that position does not hold an Exist item, no action is
            // sent.
            val item = get(bindingAdapterPosition) as? EditVoteOption.Exist ?: return
            onAction(action(item) ?: return)
        }
    }

    inner class NewCreateViewHolder(val binding: ItemEditVoteOptionNewCreateBinding) : ViewHolder(binding.root) {
        init {
            // The whole create row is the click target; its enabled state is set in bindEnabled.
            binding.root.setOnClickListener {
                _onAction(Action.NewCreateOption)
            }
        }
    }

    sealed class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        private const val KEY_IGNORE_TEXT_CHANGED = "ignore_text_changed"
        private const val KEY_IS_CONFLICTED_CHANGED = "is_conflicted_changed"
        private const val KEY_IS_DELETABLE_CHANGED = "is_deletable_changed"
        private const val KEY_IS_EDITABLE_CHANGED = "is_editable_changed"

        /**
         * These values must match the cases in getItemViewType and onCreateViewHolder; any other
         * type falls through to EmptyViewHolder.
         */
        private const val VIEW_TYPE_NONE = 0
        private const val VIEW_TYPE_EXIST = 1
        private const val VIEW_TYPE_NEW_CREATE = 2
    }
}
