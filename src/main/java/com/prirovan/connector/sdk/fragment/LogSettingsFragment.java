/*
 * Shows one checkbox bound to the shared connector settings, reading the current flag when the
 * view is created and writing each toggle straight back.
 */
package com.prirovan.connector.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.logging.C1ConnectorSettingsReference;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;

/**
 * The log viewer's settings: whether the connector shows each API result (the settings' API output).
 */
public class LogSettingsFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Settings must have been stored in C1ConnectorSettingsReference before this screen opens;
    // with none stored, the null reference fails on isApiOutputEnabled.
    final C1ConnectorSettings settings = C1ConnectorSettingsReference.getC1ConnectorSettings();
    final CheckBox apiOutput = new CheckBox(requireContext());
    apiOutput.setText(R.string.log_settings_api_output);
    apiOutput.setChecked(settings.isApiOutputEnabled());
    // Changes the live settings object only, so the choice lasts as long as that object; nothing
    // is saved here.
    apiOutput.setOnCheckedChangeListener((button, checked) -> settings.setApiOutputEnabled(checked));
    return apiOutput;
  }
}
