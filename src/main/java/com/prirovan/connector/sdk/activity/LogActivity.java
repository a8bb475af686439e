package com.prirovan.connector.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.prirovan.connector.sdk.R;
import com.prirovan.connector.sdk.adapter.LogOverviewAdapter;
import com.prirovan.connector.sdk.fragment.LogDetailFragment;
import com.prirovan.connector.sdk.fragment.LogOverviewFragment;
import com.prirovan.connector.sdk.fragment.LogSettingsFragment;
import com.prirovan.connector.sdk.logging.C1ConnectorSettingsReference;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * This class is an <code>AppCompatActivity</code> for displaying
 * available log files and share them across application.
 *
 */
public class LogActivity extends AppCompatActivity
  implements LogOverviewAdapter.OnLogClickListener {

  /**
   * The share authority is the application's package name plus this suffix, e.g. "com.example.app"
   * gives "com.example.app.c1.fileprovider".
   */
  private static final String FILE_PROVIDER_AUTHORITY_SUFFIX = ".c1.fileprovider";
  private Toolbar toolbar;

  /**
   * Sets or replaces the given <code>Fragment</code> inside the Fragment-Container
   * and add to the backstack.
   *
   * @param fragment <code>Fragment</code> to place
   */
  public void replaceFragment(Fragment fragment) {
    replaceFragment(fragment, true);
  }

  /**
   * Sets or replaces the given <code>Fragment</code> inside the Fragment-Container
   *
   * @param fragment        <code>Fragment</code> to place
   * @param toAddToBackstack <code>true</code> or <code>false</code>
   */
  public void replaceFragment(Fragment fragment, boolean toAddToBackstack) {
    FragmentManager fragManager = getSupportFragmentManager();
    final androidx.fragment.app.FragmentTransaction fragTransaction = fragManager.beginTransaction();

    // The fragment's simple class name is passed as its tag, so each fragment type always gets the
    // same fixed tag, e.g. "LogDetailFragment".
    fragTransaction.replace(R.id.log_content, fragment, fragment.getClass().getSimpleName());
    if (toAddToBackstack) {
      fragTransaction.addToBackStack(null);
    }
    fragTransaction.commit();
  }

  /**
   * @param context {@link Context}
   * @return {@link Intent} to start the {@link LogActivity}
   */
  public static Intent createIntent(Context context) {
    return new Intent(context, LogActivity.class);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_log);

    toolbar = findViewById(R.id.log_toolbar);
    setSupportActionBar(toolbar);

    // Enable 'Back' arrow in the action bar
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // After recreation the fragment manager restores the previous fragments itself. Adding the
    // overview again would place a second copy on top.
    if (savedInstanceState != null) {
      return;
    }

    // The first screen is kept off the back stack, so Back from the overview leaves the activity
    // instead of showing an empty container.
    replaceFragment(new LogOverviewFragment(), false);
  }

  /**
   * {@inheritDoc}
   *
   * @param logFile clicked {@link File}
   */
  @Override
  public void onLogClicked(final File logFile) {
    final Fragment logDetailFragment = new LogDetailFragment();
    final Bundle args = new Bundle();
    // The file goes into the arguments rather than a field, so the detail fragment still has it
    // after recreation.
    args.putSerializable(LogDetailFragment.ARG_LOG_FILE, logFile);
    logDetailFragment.setArguments(args);

    replaceFragment(logDetailFragment);
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    switch (item.getItemId()) {
      // The Up arrow finishes the whole activity from any depth; it does not pop the back stack.
      case android.R.id.home:
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Shares single log file.
   *
   * @param file {@link File} to share
   */
  public void shareLog(final File file) {
    final Collection<File> list = Collections.singletonList(file);
    shareLogs(list);
  }

  /**
   * Shares given log files.
   *
   * @param files {@link Collection} of log files to share
   */
  public void shareLogs(final Collection<File> files) {
    final ArrayList<Uri> uris = new ArrayList<>();

    for (File file : files) {
      uris.add(
        FileProvider.getUriForFile(
          this,
          getApplicationContext().getPackageName() + FILE_PROVIDER_AUTHORITY_SUFFIX,
          file
        )
      );
    }

    final ShareCompat.IntentBuilder shareBuilder = new ShareCompat.IntentBuilder(this);
    shareBuilder.setType("application/json");
    shareBuilder.setSubject(getString(R.string.share_log_files_subject));

    for (Uri uri : uris) {
      shareBuilder.addStream(uri);
    }

    // One URI is sent with ACTION_SEND as a single stream. Two or more use ACTION_SEND_MULTIPLE
    // with the whole list. No URI at all still gives ACTION_SEND, just without a stream.
    final Intent intent = shareBuilder.getIntent();

    // The read grant lets the chosen app open the content URIs without needing file permissions of
    // its own.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    startActivity(Intent.createChooser(intent, ""));
  }

  public void showLogSettings() {
    // Fails here with a message naming the required setup, before the settings screen is ever
    // shown.
    if (C1ConnectorSettingsReference.getC1ConnectorSettings() == null) {
      throw new NullPointerException("C1ConnectorSettingsReference.getC1ConnectorSettings() == null! Ensure C1ConnectorSettingsReference is initialized in your Application.");
    }
    replaceFragment(new LogSettingsFragment());
  }
}
