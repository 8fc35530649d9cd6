// Stand-in for the maker's consent library: the consent dialog (full screen), whose content and
// buttons come from ViewGenerator (or ViewGeneratorTV on a TV).
package com.zalvono.sylibx.gdprhelper.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import com.zalvono.sylibx.gdprhelper.GDPRHelper;
import com.zalvono.sylibx.gdprhelper.internal.IDialog;
import com.zalvono.sylibx.gdprhelper.internal.ViewGeneratorAccess;

public class GdprDialogFragment extends DialogFragment implements IDialog {
    public static final String TAG = "gdpr_dialog";

    public static GdprDialogFragment newInstance(boolean isBlocking) {
        GdprDialogFragment f = new GdprDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("blocking", isBlocking);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        setCancelable(!requireArguments().getBoolean("blocking"));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GDPRHelper.Callbacks callbacks = (GDPRHelper.Callbacks) requireActivity();
        return ViewGeneratorAccess.generate(this, inflater, container, getParentFragmentManager(), callbacks);
    }

    @Override
    public Bundle getBundle() {
        return getArguments();
    }
}
