package com.sytelor.taskwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/** The widget, which UpdateWidgetService builds; a tapped checkbox comes back as ACTION_TOGGLE. */
public class TaskWidget extends AppWidgetProvider {

    public static final String ACTION_TOGGLE = "com.sytelor.taskwidget.ACTION_TOGGLE";
    public static final String EXTRA_POSITION = "position";

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            // Also TaskStatusUpdater's broadcast, which has no widget ids
            context.startService(new Intent(context, UpdateWidgetService.class));
        } else if (ACTION_TOGGLE.equals(intent.getAction())) {
            TaskStatusUpdater.updateTaskStatus(context, intent.getIntExtra(EXTRA_POSITION, -1));
        }
    }
}
