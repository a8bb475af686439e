/*
 * Shows the whole text of one log file in a selectable, padded TextView inside a ScrollView, built
 * in code without a layout file. The file comes from the fragment arguments, and a read error
 * appends its message after whatever lines were already read.
 */
package com.prirovan.connector.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * The log viewer's second screen: the entries of one log file (argument {@link #ARG_LOG_FILE}).
 */
public class LogDetailFragment extends Fragment {

  public static final String ARG_LOG_FILE = "log_file";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // requireArguments throws if the fragment has no arguments, so the File must be put as a
    // Serializable under ARG_LOG_FILE.
    final File file = (File) requireArguments().getSerializable(ARG_LOG_FILE);
    final StringBuilder text = new StringBuilder();
    try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
      // readLine strips line breaks, so each line gets a newline back; the whole file is held in
      // memory.
      for (String line = reader.readLine(); line != null; line = reader.readLine()) {
        text.append(line).append('\n');
      }
    } catch (IOException e) {
      text.append(e.getMessage());
    }
    final TextView view = new TextView(requireContext());
    view.setText(text);
    view.setTextIsSelectable(true);
    // Converts 16 dp to pixels: at density 2.0 the padding is 32 px on every side.
    final int padding = (int) (16 * getResources().getDisplayMetrics().density);
    view.setPadding(padding, padding, padding, padding);
    final ScrollView scroll = new ScrollView(requireContext());
    scroll.addView(view);
    return scroll;
  }
}
