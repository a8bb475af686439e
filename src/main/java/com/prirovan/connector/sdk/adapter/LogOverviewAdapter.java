package com.prirovan.connector.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.prirovan.connector.sdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provides a binding from {@link File} to View.
 *
 */
public class LogOverviewAdapter extends RecyclerView.Adapter<LogOverviewAdapter.LogFileViewHolder> {

  /**
   * Always kept sorted newest first and replaced as a whole by initLogFiles, never changed in
   * place.
   */
  private List<File> logFiles = new ArrayList<>();
  private OnLogClickListener onLogClickListener;
  private OnSelectionChangeListener onSelectionChangeListener;

  /**
   * Map which stores individual toggle state of all items.
   * This map is kept up to date from the checkboxes. Whenever an item becomes visible it is used to
   * set the states of the toggles of the view.
   */
  private Map<String, Boolean> toggleSelectionMap = new HashMap<>();

  /**
   * Marks every given file as checked. Other files become unchecked, because the map is replaced.
   */
  public void selectFiles(final Set<File> files){
    selectFiles(files, true);
  }

  private void selectFiles(Collection<File> files, boolean select) {
    // A fresh map resets every other file to unchecked.
    toggleSelectionMap = new HashMap<>();
    for (File file : files) {
      // Keys are file names, not File objects, so files with the same name in different
      // directories share one entry.
      toggleSelectionMap.put(file.getName(), select);
    }
    // A full rebind is needed so the rows already on screen pick up the new states.
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(LogFileViewHolder holder, int position) {
    final File file = logFiles.get(position);
    holder.name.setText(file.getName());

    final String fileName = file.getName();
    // The stored state is applied on every bind. Rows without an entry are shown unchecked.
    // setChecked fires the change listener when the state really changes, so onSelectionChanged
    // is also reported for changes made in code.
    holder.checkBox.setChecked(Boolean.TRUE.equals(toggleSelectionMap.get(fileName)));
  }

  @Override
  public LogFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
      .inflate(R.layout.item_log_file, parent, false);
    // Forces full-width rows whatever the inflated layout declares.
    v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    return new LogFileViewHolder(v);
  }

  @Override
  public int getItemCount() {
    return logFiles.size();
  }

  /**
   * Initializes viewer with given log files.
   *
   * @param files {@link List} of log files
   */
  public void initLogFiles(final List<File> files) {
    // Works on a copy, so the caller's list is not reordered by the sort.
    final List<File> newFiles = new ArrayList<>(files);

    // sort in reverse order to have latest log files on top
    Collections.sort(newFiles, Collections.reverseOrder());
    // Rows are matched by file name only. Since content is compared the same way, a row that stays
    // in the list is never rebound.
    final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {

      @Override
      public int getOldListSize() {
        return logFiles.size();
      }

      @Override
      public int getNewListSize() {
        return newFiles.size();
      }

      @Override
      public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        File oldItem = logFiles.get(oldItemPosition);
        File newItem = newFiles.get(newItemPosition);
        return oldItem.getName().equals(newItem.getName());
      }

      @Override
      public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        File oldItem = logFiles.get(oldItemPosition);
        File newItem = newFiles.get(newItemPosition);
        return oldItem.getName().equals(newItem.getName());
      }

    }, false);
    // The swap happens after the diff is computed, because the callback reads the old list. It
    // happens before dispatch, so rebinds read the new list.
    logFiles = newFiles;
    result.dispatchUpdatesTo(new AdapterListUpdateCallback(this));
  }

  /**
   * Set callback listener, which will be invoked if row is clicked.
   *
   * @param onLogClickListener {@link OnLogClickListener} to be invoked
   */
  public void setOnLogClickListener(final OnLogClickListener onLogClickListener) {
    this.onLogClickListener = onLogClickListener;
  }

  /**
   * Set callback listener, which will be invoked if checkbox state changes.
   *
   * @param onSelectionChangeListener {@link OnSelectionChangeListener} to be invoked
   */
  public void setOnSelectionChangeListener(OnSelectionChangeListener onSelectionChangeListener) {
    this.onSelectionChangeListener = onSelectionChangeListener;
  }

  /**
   * Toggle to select/deselect all log files.
   *
   * @param checked <code>true</code> if all files should be selected.
   */
  public void toggleSelectAll(final boolean checked) {
    // Applies to every file currently in the list, not only the visible rows.
    selectFiles(logFiles, checked);
  }

  /**
   * {@link RecyclerView.ViewHolder} for a log file row.
   */
  public class LogFileViewHolder extends RecyclerView.ViewHolder {

    TextView name;
    CheckBox checkBox;

    public LogFileViewHolder(final View view) {
      super(view);
      view.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(final View v) {
            final int position = getAdapterPosition();
            if (onLogClickListener != null && position != RecyclerView.NO_POSITION) {
              // The position is looked up at click time, so the file follows the row after moves.
              onLogClickListener.onLogClicked(logFiles.get(position));
            }
          }
        }
      );
      name = view.findViewById(R.id.log_file_name);
      checkBox = view.findViewById(R.id.log_file_checked);
      checkBox.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {

          @Override
          public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            final int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
              return;
            }
            toggleSelectionMap.put(logFiles.get(position).getName(), isChecked);
            if (onSelectionChangeListener != null) {
              onSelectionChangeListener.onSelectionChanged(logFiles.get(position), isChecked);
            }
          }
        }
      );
    }
  }

  /**
   * Viewer callback interface.
   * Needed by {@link LogOverviewAdapter} to inject custom
   * viewer (e.g. a <code>Fragment</code>) to handle <code>onClick</code>
   * events.
   */
  public interface OnLogClickListener {

    /**
     * Invoked when row is clicked.
     *
     * @param file log {@link File} which was clicked
     */
    void onLogClicked(File file);
  }

  /**
   * Checkbox callback interface.
   * Needed by {@link LogOverviewAdapter} to inform a injected fragment
   * that a checkbox state changed.
   */
  public interface OnSelectionChangeListener {

    /**
     * Invoked when a checkbox state changed.
     *
     * @param file     log {@link File} which was clicked
     * @param selected <code>true</code> or <code>false</code>
     */
    void onSelectionChanged(File file, boolean selected);
  }
}
