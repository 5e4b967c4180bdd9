package com.mimelix.voip;

import android.app.Activity;

/**
 * Base class of the app's screens.
 */
public class VippieActivity extends Activity {
}
