// Stand-in for the data-binding class the maker's login UI library generates for
// R.layout.fragment_login_address (generated style): the address, HTTPS switch and progress are
// bound both ways to the view model.
package com.zalvono.sylibx.login.ui.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.sylibx.login.ui.R;
import com.zalvono.sylibx.login.ui.viewmodel.BaseLoginViewModel;

public class FragmentLoginAddressBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText address;

  @NonNull
  public final TextInputLayout addressLayout;

  @NonNull
  public final SwitchCompat guestSwitch;

  @NonNull
  public final SwitchCompat httpsSwitch;

  @NonNull
  public final Button next;

  @NonNull
  public final ProgressBar progressBar;

  @Nullable
  protected BaseLoginViewModel mViewModel;

  private long mDirtyFlags = 1L;

  public FragmentLoginAddressBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 3);
    this.address = root.findViewById(R.id.address);
    this.addressLayout = root.findViewById(R.id.address_layout);
    this.guestSwitch = root.findViewById(R.id.guest_switch);
    this.httpsSwitch = root.findViewById(R.id.https_switch);
    this.next = root.findViewById(R.id.next);
    this.progressBar = root.findViewById(R.id.progress_bar);
    setRootTag(root);
    address.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
      @Override public void onTextChanged(CharSequence s, int a, int b, int c) {}
      @Override public void afterTextChanged(Editable e) {
        if (mViewModel != null) mViewModel.getAddress().set(e.toString());
      }
    });
    httpsSwitch.setOnCheckedChangeListener((v, checked) -> {
      if (mViewModel != null) mViewModel.isHttpsField().set(checked);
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

  /**
   * In this stub any BaseLoginViewModel is accepted whatever variableId is; a generated binding
   * matches variableId against its BR ids and returns false for any other id.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variable instanceof BaseLoginViewModel) {
      setViewModel((BaseLoginViewModel) variable);
      return true;
    }
    return false;
  }

  /**
   * In this stub any change marks the binding dirty and gives true; a generated binding checks
   * localFieldId and fieldId and returns false for changes it does not observe.
   */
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
    updateRegistration(0, viewModel.getAddress());
    updateRegistration(1, viewModel.isHttpsField());
    updateRegistration(2, viewModel.isProcessing());
    String text = viewModel.getAddress().get();
    if (text != null && !text.equals(String.valueOf(address.getText()))) {
      address.setText(text);
    }
    httpsSwitch.setChecked(!Boolean.FALSE.equals(viewModel.isHttpsField().get()));
    boolean processing = Boolean.TRUE.equals(viewModel.isProcessing().get());
    progressBar.setVisibility(processing ? View.VISIBLE : View.INVISIBLE);
    next.setEnabled(!processing);
    guestSwitch.setVisibility(Boolean.TRUE.equals(viewModel.isSupportGuest().get()) ? View.VISIBLE : View.GONE);
  }
}
