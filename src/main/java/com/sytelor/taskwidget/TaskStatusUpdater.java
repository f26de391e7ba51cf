/*
 * Toggles one task between complete and pending on a background thread: it fetches the task list,
 * picks the task at the given position and posts its new status. If the reply contains "success",
 * it shows a toast and broadcasts a widget update on the main thread; any other reply stays
 * silent. Any exception shows a failure toast instead.
 */
package com.sytelor.taskwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskStatusUpdater {

    public static void updateTaskStatus(final Context context, final int position) {
        new Thread(() -> {
            try {
                // Fetch current task list
                String taskJson = NetworkUtils.get("https://taskserver.example/task/get_tasks.php");
                JSONArray taskArray = new JSONArray(taskJson);

                // An out-of-range position, such as 5 in a three-task list, returns silently with
                // no toast.
                if (position < 0 || position >= taskArray.length()) return;

                JSONObject task = taskArray.getJSONObject(position);
                String taskId = task.getString("id");
                String currentStatus = task.getString("status");

                // Complete (case ignored) becomes pending, and any other status, even an
                // unexpected one, becomes complete.
                String newStatus = currentStatus.equalsIgnoreCase("complete") ? "pending" : "complete";

                // Send update to server
                Map<String, String> params = new HashMap<>();
                params.put("id", taskId);
                params.put("status", newStatus);

                String response = NetworkUtils.post("https://taskserver.example/task/update_task.php", params);

                // If update was successful, update widget
                if (response.contains("success")) {
                    // Toasts and broadcasts go through the main looper because this code runs on
                    // the worker thread.
                    new Handler(context.getMainLooper()).post(() -> {
                        Toast.makeText(context, "Task status updated", Toast.LENGTH_SHORT).show();

                        // Trigger widget update
                        Intent updateIntent = new Intent(context, TaskWidget.class);
                        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        context.sendBroadcast(updateIntent);
                    });
                }

            } catch (Exception e) {
                // Any failure, including a non-JSON reply, is logged and shown.
                e.printStackTrace();
                new Handler(context.getMainLooper()).post(() ->
                        Toast.makeText(context, "Task update failed", Toast.LENGTH_SHORT).show());
            }
        }).start();
    }
}
