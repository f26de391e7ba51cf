package com.sytelor.taskwidget;

import android.app.Activity;
import android.os.Bundle;

/**
 * Main activity for the TaskWidget app.
 * It immediately finishes to avoid showing any UI.
 */
public class MainActivity extends Activity {

    /**
     * Called when the activity is first created.
     * Immediately finishes the activity without any UI interaction.
     *
     * @param savedInstanceState Bundle containing the activity's previous state,
     *                          if available
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call must come before finish(); no content view is set, so the activity
        // closes without drawing anything.
        super.onCreate(savedInstanceState);

        // Immediately finish this activity without showing any UI
        finish();
    }
}
