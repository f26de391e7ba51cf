/*
 * Hands the widget list a TaskWidgetRemoteViewsFactory built from the application context and
 * binding intent.
 */
package com.sytelor.taskwidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class TaskRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new TaskWidgetRemoteViewsFactory(getApplicationContext(), intent);
    }
}
