/*
 * Fetches the task list from the server on each widget data refresh and builds one row view for
 * each visible task. onDataSetChanged stores the whole JSON array in tasks and the indexes of the
 * tasks to show in positions. getCount and getViewAt read only those two fields, so the rows
 * reflect the last refresh.
 */
package com.sytelor.taskwidget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Makes a widget row for each task on the server; completed ones only when Settings said Yes. */
public class TaskWidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private final Context context;
    private JSONArray tasks = new JSONArray();
    // Each row's position in tasks
    private List<Integer> positions = new ArrayList<>();

    public TaskWidgetRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        // The indexes are collected in a local list and assigned at the end. If a fetch fails
        // partway, positions ends up empty instead of holding a partial list.
        List<Integer> shown = new ArrayList<>();
        try {
            tasks = new JSONArray(NetworkUtils.get("https://taskserver.example/task/get_tasks.php"));
            for (int i = 0; i < tasks.length(); i++) {
                // For example, statuses [Complete, pending, pending] give shown = [1, 2] while the
                // setting is off, and [0, 1, 2] while it is on.
                if (SettingsActivity.shouldShowCompleted(context) || !isComplete(tasks.getJSONObject(i))) shown.add(i);
            }
        } catch (Exception e) {
            // A failed fetch leaves the list empty, and widget_empty_view shows.
            shown.clear();
            e.printStackTrace();
        }
        positions = shown;
    }

    private static boolean isComplete(JSONObject task) {
        // Case is ignored, so "Complete" and "complete" both count. A task with no status yields
        // an empty string and counts as not complete.
        return task.optString("status").equalsIgnoreCase("complete");
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return positions.size();
    }

    @Override
    public RemoteViews getViewAt(int row) {
        JSONObject task = tasks.optJSONObject(positions.get(row));
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_list_item);
        views.setTextViewText(R.id.task_title, task.optString("title"));
        views.setImageViewResource(R.id.task_checkbox, isComplete(task) ? R.drawable.ic_checked : R.drawable.ic_unchecked);
        // The position in the server's list, not the row: hidden completed tasks shift rows.
        views.setOnClickFillInIntent(R.id.task_checkbox, new Intent().putExtra(TaskWidget.EXTRA_POSITION, positions.get(row)));
        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int row) {
        // Row numbers serve as ids, and they shift whenever a refresh hides or shows tasks, which
        // is why hasStableIds returns false.
        return row;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
