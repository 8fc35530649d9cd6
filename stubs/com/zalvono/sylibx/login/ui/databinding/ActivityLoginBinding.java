// Stand-in for the data-binding class the maker's login UI library generates for
// R.layout.activity_login (written in the generated style; no variables).
package com.zalvono.sylibx.login.ui.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import com.zalvono.sylibx.login.ui.R;

public class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView navHost;

  @NonNull
  public final Toolbar toolbar;

  public ActivityLoginBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 0);
    this.navHost = root.findViewById(R.id.nav_host);
    this.toolbar = root.findViewById(R.id.toolbar);
    setRootTag(root);
  }

  /**
   * Empty in this stub, unlike a generated binding, which marks itself dirty and requests a
   * rebind.
   */
  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
