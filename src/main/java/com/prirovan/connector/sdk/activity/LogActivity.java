package com.prirovan.connector.sdk.activity;

import a0.y1_2;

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

import androidx.core.content.FileProvider;

import bm.d_2;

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

import util.OutlinedCalls;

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
    final androidx.fragment.app.FragmentTransaction fragTransaction = OutlinedCalls.beginTransaction(fragManager, fragManager);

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

    final d_2 shareBuilder = new d_2(this);
    ((Intent) shareBuilder.b).setType("application/json");
    ((Intent) shareBuilder.b).putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_log_files_subject));

    for (Uri uri : uris) {
      // The list is created on the first URI, so it stays null when no files are given.
      if ((ArrayList) shareBuilder.f == null) {
        shareBuilder.f = new ArrayList<>();
      }
      ((ArrayList) shareBuilder.f).add(uri);
    }

    // Move pending recipients into the intent extras
    final ArrayList to = (ArrayList) shareBuilder.c;
    if (to != null) {
      shareBuilder.a(Intent.EXTRA_EMAIL, to);
      shareBuilder.c = null;
    }
    final ArrayList cc = (ArrayList) shareBuilder.d;
    if (cc != null) {
      shareBuilder.a(Intent.EXTRA_CC, cc);
      shareBuilder.d = null;
    }
    final ArrayList bcc = (ArrayList) shareBuilder.e;
    if (bcc != null) {
      shareBuilder.a(Intent.EXTRA_BCC, bcc);
      shareBuilder.e = null;
    }

    final ArrayList streams = (ArrayList) shareBuilder.f;
    // One URI is sent with ACTION_SEND as a single stream. Two or more use ACTION_SEND_MULTIPLE
    // with the whole list. No URI at all still gives ACTION_SEND, just without a stream.
    final boolean sendMultiple = streams != null && streams.size() > 1;
    final Intent intent = (Intent) shareBuilder.b;
    if (!sendMultiple) {
      intent.setAction(Intent.ACTION_SEND);
      if (streams != null && !streams.isEmpty()) {
        intent.putExtra(Intent.EXTRA_STREAM, (Parcelable) streams.get(0));
        y1_2.b(intent, streams);
      } else {
        // Clears any stream extra left on the intent, so an empty share carries no attachment.
        intent.removeExtra(Intent.EXTRA_STREAM);
        y1_2.c(intent);
      }
    } else {
      intent.setAction(Intent.ACTION_SEND_MULTIPLE);
      intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
      y1_2.b(intent, streams);
    }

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
