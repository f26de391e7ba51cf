package com.sytelor.taskwidget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;

/**
 * Settings activity for the TaskWidget app.
 * Allows users to configure whether to show completed tasks in the widget
 * with Yes/No options.
 *
 * Settings are stored in SharedPreferences.
 */
public class SettingsActivity extends Activity {

    /**
     * This file and key are shared with shouldShowCompleted; renaming either drops the stored
     * choice.
     */
    private static final String PREF_NAME = "task_widget_prefs";
    private static final String KEY_SHOW_COMPLETED = "show_completed";

    /**
     * Called when the activity is first created.
     * Initializes the Yes/No buttons and configures them to save the user's preference
     * to SharedPreferences when clicked.
     *
     * @param savedInstanceState Bundle containing the activity's previous state,
     *                          if available
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Both ids must exist in activity_settings, or setting the listeners below throws.
        Button yesButton = findViewById(R.id.button_yes);
        Button noButton = findViewById(R.id.button_no);

        // Get shared preferences for storing user settings
        SharedPreferences prefs = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // Set up click listener for "Yes" button - enables showing completed tasks
        yesButton.setOnClickListener(v -> {
            // apply() writes to disk in the background, so finish() does not wait, and later reads
            // still see the new value.
            prefs.edit().putBoolean(KEY_SHOW_COMPLETED, true).apply();
            finish();
        });

        // Set up click listener for "No" button - disables showing completed tasks
        noButton.setOnClickListener(v -> {
            prefs.edit().putBoolean(KEY_SHOW_COMPLETED, false).apply();
            finish();
        });
    }

    /**
     * Static utility method to check if completed tasks should be shown in the widget.
     * Reads the user's preference from SharedPreferences.
     *
     * @param context The context to access SharedPreferences
     * @return true if completed tasks should be displayed, false otherwise
     */
    public static boolean shouldShowCompleted(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to false, so completed tasks stay hidden until Yes is pressed.
        return prefs.getBoolean(KEY_SHOW_COMPLETED, false);
    }
}
