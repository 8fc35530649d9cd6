// Stand-in for the data-binding class the maker's login UI library generates for
// R.layout.fragment_login_dsm_6 (generated style): account and password bound both ways to the
// view model.
package com.zalvono.sylibx.login.ui.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.sylibx.login.ui.R;
import com.zalvono.sylibx.login.ui.viewmodel.BaseLoginViewModel;

public class FragmentLoginDsm6Binding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText account;

  @NonNull
  public final TextInputLayout accountLayout;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView signInHeaderDesc;

  @Nullable
  protected BaseLoginViewModel mViewModel;

  private long mDirtyFlags = 1L;

  public FragmentLoginDsm6Binding(Object bindingComponent, View root) {
    super(bindingComponent, root, 3);
    this.account = root.findViewById(R.id.account);
    this.accountLayout = root.findViewById(R.id.account_layout);
    this.password = root.findViewById(R.id.password);
    this.loginButton = root.findViewById(R.id.login_button);
    this.signInHeaderDesc = root.findViewById(R.id.sign_in_header_desc);
    setRootTag(root);
    bindBack(account, true);
    bindBack(password, false);
  }

  private void bindBack(TextView view, boolean isAccount) {
    view.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
      @Override public void onTextChanged(CharSequence s, int a, int b, int c) {}
      @Override public void afterTextChanged(Editable e) {
        if (mViewModel != null) (isAccount ? mViewModel.getAccount() : mViewModel.getPassword()).set(e.toString());
      }
    });
  }

  public void setViewModel(@Nullable BaseLoginViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 1L;
    }
    requestRebind();
  }

  @Nullable
  public BaseLoginViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variable instanceof BaseLoginViewModel) {
      setViewModel((BaseLoginViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    synchronized (this) {
      mDirtyFlags |= 1L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    BaseLoginViewModel viewModel = mViewModel;
    if (viewModel == null) {
      return;
    }
    updateRegistration(0, viewModel.getAccount());
    updateRegistration(1, viewModel.getPassword());
    updateRegistration(2, viewModel.isProcessing());
    setIfChanged(account, viewModel.getAccount());
    setIfChanged(password, viewModel.getPassword());
    loginButton.setEnabled(!Boolean.TRUE.equals(viewModel.isProcessing().get()));
  }

  private static void setIfChanged(TextView view, ObservableField<String> field) {
    String text = field.get();
    if (text != null && !text.equals(String.valueOf(view.getText()))) {
      view.setText(text);
    }
  }
}
