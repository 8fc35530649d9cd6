/*
 * Holds typed references to the views of the fragment_create_schedule_post layout, so callers
 * reach them without their own lookups. Either inflate overload creates the layout and passes its
 * root to bind. bind looks up twenty-one child views by id in a fixed order and passes them, with
 * the root cast to ConstraintLayout, to the private constructor. The constructor is reachable only
 * from bind, and bind returns only after every lookup succeeds, so each public field of a returned
 * binding is non-null. A missing view stops binding with an exception that names the first absent
 * id.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.KeyboardImageView;
import com.zalvono.dschat.widget.ToggleImageView;
import com.zalvono.dschat.widget.button.ChatRadioGroup;
import com.zalvono.dschat.widget.button.DualTextRadioButton;
import com.zalvono.dschat.widget.text.DualTextView;
import com.zalvono.dschat.widget.text.MsgMultiAutoCompleteTextView;

public final class FragmentCreateSchedulePostBinding implements ViewBinding {
    /**
     * Layout root, kept private and exposed through getRoot, which returns it typed as
     * ConstraintLayout instead of plain View.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * ConstraintLayout Barrier helper; it draws nothing itself, yet bind still fails if the layout
     * lacks it.
     */
    @NonNull
    public final Barrier barrierInputAction;

    @NonNull
    public final DualTextView date;

    @NonNull
    public final MaterialDivider dividerMessage;

    @NonNull
    public final MaterialDivider dividerMessageTop;

    @NonNull
    public final MaterialDivider dividerToolbar;

    @NonNull
    public final FragmentContainerView fileUploadContainer;

    /**
     * ConstraintLayout Group helper: its visibility is applied to every view it references, so a
     * visibility set directly on one of those views can be overridden by the group.
     */
    @NonNull
    public final Group groupCustomDateTime;

    @NonNull
    public final KeyboardImageView inputKeyboard;

    @NonNull
    public final MsgMultiAutoCompleteTextView inputMessage;

    @NonNull
    public final ImageView inputPlus;

    @NonNull
    public final ToggleImageView inputSticker;

    @NonNull
    public final MaterialRadioButton radioCustomTime;

    @NonNull
    public final ChatRadioGroup radioGroup;

    @NonNull
    public final DualTextRadioButton radioOption1;

    @NonNull
    public final DualTextRadioButton radioOption2;

    @NonNull
    public final DualTextRadioButton radioOption3;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final DualTextView time;

    @NonNull
    public final TextView titleTime;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final FrameLayout widgetContainer;

    /**
     * Only stores the references and performs no checks, so the non-null guarantee on the fields
     * rests on bind being its only caller.
     */
    private FragmentCreateSchedulePostBinding(@NonNull ConstraintLayout rootView,
            @NonNull Barrier barrierInputAction, @NonNull DualTextView date,
            @NonNull MaterialDivider dividerMessage, @NonNull MaterialDivider dividerMessageTop,
            @NonNull MaterialDivider dividerToolbar,
            @NonNull FragmentContainerView fileUploadContainer,
            @NonNull Group groupCustomDateTime, @NonNull KeyboardImageView inputKeyboard,
            @NonNull MsgMultiAutoCompleteTextView inputMessage, @NonNull ImageView inputPlus,
            @NonNull ToggleImageView inputSticker, @NonNull MaterialRadioButton radioCustomTime,
            @NonNull ChatRadioGroup radioGroup, @NonNull DualTextRadioButton radioOption1,
            @NonNull DualTextRadioButton radioOption2, @NonNull DualTextRadioButton radioOption3,
            @NonNull ScrollView scrollView, @NonNull DualTextView time,
            @NonNull TextView titleTime, @NonNull MaterialToolbar toolbar,
            @NonNull FrameLayout widgetContainer) {
        this.rootView = rootView;
        this.barrierInputAction = barrierInputAction;
        this.date = date;
        this.dividerMessage = dividerMessage;
        this.dividerMessageTop = dividerMessageTop;
        this.dividerToolbar = dividerToolbar;
        this.fileUploadContainer = fileUploadContainer;
        this.groupCustomDateTime = groupCustomDateTime;
        this.inputKeyboard = inputKeyboard;
        this.inputMessage = inputMessage;
        this.inputPlus = inputPlus;
        this.inputSticker = inputSticker;
        this.radioCustomTime = radioCustomTime;
        this.radioGroup = radioGroup;
        this.radioOption1 = radioOption1;
        this.radioOption2 = radioOption2;
        this.radioOption3 = radioOption3;
        this.scrollView = scrollView;
        this.time = time;
        this.titleTime = titleTime;
        this.toolbar = toolbar;
        this.widgetContainer = widgetContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, LayoutInflater has no parent from which to build layout params for the root,
     * and the returned root is attached nowhere until the caller adds it.
     */
    @NonNull
    public static FragmentCreateSchedulePostBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCreateSchedulePostBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed even when not attaching, so LayoutInflater builds the root's layout
        // params for that parent type; attachToRoot stays false because attaching is done
        // separately below.
        View root = inflater.inflate(R.layout.fragment_create_schedule_post, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an already inflated view tree. Lookups run in the listed order and the first absent id
     * ends binding: if input_plus is missing, the nine earlier lookups succeed, id is left at
     * R.id.input_plus, and the exception names that resource.
     */
    @NonNull
    public static FragmentCreateSchedulePostBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, reported if that view is missing.
        int id;
        // Every failed lookup breaks out of this labeled block to the error path below and skips
        // the constructor call, so control reaches the code after the block only when a view is
        // missing.
        missingId: {
            id = R.id.barrier_input_action;
            // findChildViewById searches beneath rootView, and its result type is inferred from
            // the local variable, so a view of another class under this id throws
            // ClassCastException here instead of yielding null.
            Barrier barrierInputAction = ViewBindings.findChildViewById(rootView, id);
            if (barrierInputAction == null) {
                break missingId;
            }

            id = R.id.date;
            DualTextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            id = R.id.divider_message;
            MaterialDivider dividerMessage = ViewBindings.findChildViewById(rootView, id);
            if (dividerMessage == null) {
                break missingId;
            }

            id = R.id.divider_message_top;
            MaterialDivider dividerMessageTop = ViewBindings.findChildViewById(rootView, id);
            if (dividerMessageTop == null) {
                break missingId;
            }

            id = R.id.divider_toolbar;
            MaterialDivider dividerToolbar = ViewBindings.findChildViewById(rootView, id);
            if (dividerToolbar == null) {
                break missingId;
            }

            id = R.id.file_upload_container;
            FragmentContainerView fileUploadContainer = ViewBindings.findChildViewById(rootView, id);
            if (fileUploadContainer == null) {
                break missingId;
            }

            id = R.id.group_custom_date_time;
            Group groupCustomDateTime = ViewBindings.findChildViewById(rootView, id);
            if (groupCustomDateTime == null) {
                break missingId;
            }

            id = R.id.input_keyboard;
            KeyboardImageView inputKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (inputKeyboard == null) {
                break missingId;
            }

            id = R.id.input_message;
            MsgMultiAutoCompleteTextView inputMessage = ViewBindings.findChildViewById(rootView, id);
            if (inputMessage == null) {
                break missingId;
            }

            id = R.id.input_plus;
            ImageView inputPlus = ViewBindings.findChildViewById(rootView, id);
            if (inputPlus == null) {
                break missingId;
            }

            id = R.id.input_sticker;
            ToggleImageView inputSticker = ViewBindings.findChildViewById(rootView, id);
            if (inputSticker == null) {
                break missingId;
            }

            id = R.id.radio_custom_time;
            MaterialRadioButton radioCustomTime = ViewBindings.findChildViewById(rootView, id);
            if (radioCustomTime == null) {
                break missingId;
            }

            id = R.id.radio_group;
            ChatRadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.radio_option_1;
            DualTextRadioButton radioOption1 = ViewBindings.findChildViewById(rootView, id);
            if (radioOption1 == null) {
                break missingId;
            }

            id = R.id.radio_option_2;
            DualTextRadioButton radioOption2 = ViewBindings.findChildViewById(rootView, id);
            if (radioOption2 == null) {
                break missingId;
            }

            id = R.id.radio_option_3;
            DualTextRadioButton radioOption3 = ViewBindings.findChildViewById(rootView, id);
            if (radioOption3 == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.time;
            DualTextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = R.id.title_time;
            TextView titleTime = ViewBindings.findChildViewById(rootView, id);
            if (titleTime == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.widget_container;
            FrameLayout widgetContainer = ViewBindings.findChildViewById(rootView, id);
            if (widgetContainer == null) {
                break missingId;
            }

            // The root itself must be a ConstraintLayout; a root of any other type throws
            // ClassCastException here even when every child was found.
            return new FragmentCreateSchedulePostBinding((ConstraintLayout) rootView, barrierInputAction,
                    date, dividerMessage, dividerMessageTop, dividerToolbar, fileUploadContainer,
                    groupCustomDateTime, inputKeyboard, inputMessage, inputPlus, inputSticker,
                    radioCustomTime, radioGroup, radioOption1, radioOption2, radioOption3,
                    scrollView, time, titleTime, toolbar, widgetContainer);
        }
        // Reached only through a break, so id holds the failed lookup's id; getResourceName turns
        // it into a package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null means callers never receive a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
