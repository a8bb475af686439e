package com.urbanairship.iam.fullscreen;

import com.urbanairship.iam.InAppMessageActivity;

/** Stand-in for Airship's full-screen in-app message activity (see InAppMessageActivity). */
public abstract class FullScreenActivity extends InAppMessageActivity {
}
