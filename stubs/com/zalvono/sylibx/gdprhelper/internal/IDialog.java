// Stand-in for the maker's consent library: what the consent views need of their dialog.
package com.zalvono.sylibx.gdprhelper.internal;

import android.app.Activity;
import android.os.Bundle;

public interface IDialog {
    void dismiss();

    Activity getActivity();

    Bundle getArguments();

    /** The data the app gets back with the agreement. */
    Bundle getBundle();
}
