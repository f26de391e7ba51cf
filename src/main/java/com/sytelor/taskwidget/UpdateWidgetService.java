/*
 * Rebuilds every placed TaskWidget instance on the IntentService worker thread. For each widget
 * id, it rebinds the list to TaskWidgetRemoteViewsService and sets the empty view and a toggle
 * broadcast template. It then pushes the views and tells the list its data changed, so the rows
 * are fetched again.
 */
package com.sytelor.taskwidget;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

public class UpdateWidgetService extends IntentService {

    public UpdateWidgetService() {
        super("UpdateWidgetService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        ComponentName widgetComponent = new ComponentName(this, TaskWidget.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widgetComponent);

        for (int widgetId : appWidgetIds) {
            // Recreate RemoteViews and set adapter again
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget_layout);

            Intent adapterIntent = new Intent(this, TaskWidgetRemoteViewsService.class);
            adapterIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            // Putting the intent's own URI in its data keeps each widget id's adapter intent
            // distinct, since intent equality ignores extras.
            adapterIntent.setData(Uri.parse(adapterIntent.toUri(Intent.URI_INTENT_SCHEME)));
            remoteViews.setRemoteAdapter(R.id.widget_list_view, adapterIntent);
            remoteViews.setEmptyView(R.id.widget_list_view, R.id.widget_empty_view);
            // A row's checkbox fills in the task's position, to toggle it.
            Intent toggle = new Intent(this, TaskWidget.class).setAction(TaskWidget.ACTION_TOGGLE);
            // FLAG_MUTABLE lets each row's fill-in intent add its position; request code 0 with
            // FLAG_UPDATE_CURRENT makes every widget share and refresh one pending intent.
            remoteViews.setPendingIntentTemplate(R.id.widget_list_view, PendingIntent.getBroadcast(this, 0, toggle,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));

            // Update the widget, and have its list fetch the data again
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
            appWidgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.widget_list_view);
        }
    }
}
