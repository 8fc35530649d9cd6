// Stand-in for the data-binding mapper the Android build generates for the app: DataBindingUtil
// asks it for the binding class of an inflated layout (here the maker's login UI layouts).
package androidx.databinding;

import android.view.View;
import com.zalvono.sylibx.login.ui.R;
import com.zalvono.sylibx.login.ui.databinding.ActivityLoginBinding;
import com.zalvono.sylibx.login.ui.databinding.ActivityLoginPortalBinding;
import com.zalvono.sylibx.login.ui.databinding.ActivityLoginPortalEosBinding;
import com.zalvono.sylibx.login.ui.databinding.FragmentLoginAddressBinding;
import com.zalvono.sylibx.login.ui.databinding.FragmentLoginDsm6Binding;

public class DataBinderMapperImpl extends DataBinderMapper {
  DataBinderMapperImpl() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.activity_login) return new ActivityLoginBinding(component, view);
    if (layoutId == R.layout.activity_login_portal) return new ActivityLoginPortalBinding(component, view);
    if (layoutId == R.layout.activity_login_portal_eos) return new ActivityLoginPortalEosBinding(component, view);
    if (layoutId == R.layout.fragment_login_address) return new FragmentLoginAddressBinding(component, view);
    if (layoutId == R.layout.fragment_login_dsm_6) return new FragmentLoginDsm6Binding(component, view);
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return views.length == 1 ? getDataBinder(component, views[0], layoutId) : null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Returns 0 for every tag, whereas the generated mapper looks the tag up among its layouts and
    // returns the matching layout id.
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    return null;
  }
}
