/*
 * Builds a vertical list of the files in the connector's log folder and passes clicks on them to
 * the hosting activity.
 */
package com.prirovan.connector.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirovan.connector.sdk.adapter.LogOverviewAdapter;
import com.prirovan.connector.sdk.logging.C1Logger;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * The log viewer's first screen: the connector's log files, newest first; a click on one opens it
 * through the activity, which implements {@link LogOverviewAdapter.OnLogClickListener}.
 */
public class LogOverviewFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final RecyclerView list = new RecyclerView(requireContext());
    list.setLayoutManager(new LinearLayoutManager(requireContext()));
    final LogOverviewAdapter adapter = new LogOverviewAdapter();
    // The cast throws ClassCastException if the host activity does not implement
    // OnLogClickListener, so only such activities can show this fragment.
    adapter.setOnLogClickListener((LogOverviewAdapter.OnLogClickListener) requireActivity());
    // listFiles returns null when the folder does not exist yet or cannot be read; the empty list
    // keeps the adapter usable. listFiles itself gives no guaranteed order.
    final File[] files = C1Logger.getLogDirectory(requireContext()).listFiles();
    adapter.initLogFiles(files == null ? Collections.<File>emptyList() : Arrays.asList(files));
    list.setAdapter(adapter);
    return list;
  }
}
