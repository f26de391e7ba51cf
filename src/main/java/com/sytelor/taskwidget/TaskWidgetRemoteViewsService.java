/*
 * Hands the widget list a TaskWidgetRemoteViewsFactory built from the application context;
 * UpdateWidgetService binds the list to this service.
 */
package com.sytelor.taskwidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class TaskWidgetRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new TaskWidgetRemoteViewsFactory(getApplicationContext(), intent);
    }
}
