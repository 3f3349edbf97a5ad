/*
 * Exposes the device status screen's list and app version text, plus a view model slot that
 * subclasses fill through setViewModel(). inflate() builds the binding from
 * R.layout.fragment_devices_status via DataBindingUtil, which returns the subclass registered for
 * that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import devicestatus.DeviceStatusViewModel;
import io.alsavel.R;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class DeviceStatusBinding extends ViewDataBinding {
  public static final int DEFAULT_FLAGS = 0;

  public final AlsavelTextView appVersion;

  public final RecyclerView deviceStatusList;
  public DeviceStatusViewModel viewModel;

  public DeviceStatusBinding(Object bindingComponent, View root
      ,   RecyclerView deviceStatusList
      ,   AlsavelTextView appVersion
      ) {
    super(bindingComponent, root, 0);
    this.deviceStatusList = deviceStatusList;
    this.appVersion = appVersion;
  }

  public abstract void setViewModel(DeviceStatusViewModel viewModel);

  /**
   * With attachToRoot false the inflated view is not added to root, and root only supplies layout
   * parameters.
   */
  public static DeviceStatusBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_devices_status, root, attachToRoot);
  }
}
