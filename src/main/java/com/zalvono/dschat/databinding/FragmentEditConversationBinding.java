/*
 * Binds the fragment_edit_conversation layout to typed fields for four child views under a
 * ConstraintLayout root. The inflate overloads create the layout and hand its root to bind. bind
 * looks up each id in order and calls the private constructor only once all four are found. A
 * missing view instead ends in a NullPointerException naming the first absent id, so a returned
 * binding never holds a null field.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dschat.R;

public final class FragmentEditConversationBinding implements ViewBinding {
    /**
     * Root kept private; getRoot returns it as a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialDivider dividerToolbar;

    @NonNull
    public final TextInputEditText name;

    @NonNull
    public final TextInputLayout titleInputLayout;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Only assigns references; the checks happen in bind before this is called.
     */
    private FragmentEditConversationBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialDivider dividerToolbar, @NonNull TextInputEditText name,
            @NonNull TextInputLayout titleInputLayout, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.dividerToolbar = dividerToolbar;
        this.name = name;
        this.titleInputLayout = titleInputLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEditConversationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEditConversationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent lets the inflater create the root's layout params; attaching is done
        // below, and only when attachToParent is true, which then requires parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_edit_conversation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If title_input_Layout is absent, divider_toolbar and name are found first, the break then
     * leaves id at that resource, and the exception reports its name.
     */
    @NonNull
    public static FragmentEditConversationBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, reported if that view is missing.
        int id;
        missingId: {
            id = R.id.divider_toolbar;
            // The found view is cast to the variable's type, so a view of another class under this
            // id throws ClassCastException here.
            MaterialDivider dividerToolbar = ViewBindings.findChildViewById(rootView, id);
            if (dividerToolbar == null) {
                break missingId;
            }

            id = R.id.name;
            TextInputEditText name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.title_input_Layout;
            TextInputLayout titleInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleInputLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed.
            return new FragmentEditConversationBinding((ConstraintLayout) rootView, dividerToolbar,
                    name, titleInputLayout, toolbar);
        }
        // Each lookup sets id before searching, so id names the view that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
