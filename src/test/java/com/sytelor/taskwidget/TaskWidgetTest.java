/*
 * Robolectric tests that run the app against an in-process HTTP server from stubs.TaskServer.
 * Before each test the server starts with three tasks, the first is set to Complete, and
 * NetworkUtils is pointed at the server through taskserver.url. Helpers place a widget through the
 * AppWidgetManager shadow, run UpdateWidgetService by hand, and inflate a RemoteViewsService's
 * rows, so tests can read titles and checkbox images as a host would show them.
 */
package com.sytelor.taskwidget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.appwidget.AppWidgetManager;
import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import android.widget.RemoteViewsService.RemoteViewsFactory;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import stubs.TaskServer;

@RunWith(RobolectricTestRunner.class)
public class TaskWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private TaskServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        server = new TaskServer(0, "Pay rent", "Buy milk", "Call Bob");
        server.tasks.get(0)[2] = "Complete";
        System.setProperty("taskserver.url", "http://127.0.0.1:" + server.server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.server.stop(0);
    }

    @Test
    public void launcherEntriesOpenMainActivityWhichFinishesShowingNothing() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        assertEquals(2, app.getPackageManager().queryIntentActivities(launcher, 0).size());
        Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(0, ((ViewGroup) main.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void settingsYesAndNoStoreTheChoiceAndClose() {
        // In a fresh application no choice has been stored yet, so completed tasks start out
        // hidden.
        assertFalse(SettingsActivity.shouldShowCompleted(app));
        assertTrue(choose(R.id.button_yes));
        assertTrue(SettingsActivity.shouldShowCompleted(app));
        assertTrue(choose(R.id.button_no));
        assertFalse(SettingsActivity.shouldShowCompleted(app));
    }

    /** Returns whether SettingsActivity closed on the button. */
    private static boolean choose(int button) {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(button).performClick();
        return settings.isFinishing();
    }

    @Test
    public void placedWidgetListsTheServersTasks() {
        // The list's adapter field is read by reflection to check which RemoteViewsService the
        // widget bound to the list.
        RemoteViewsAdapter adapter = ReflectionHelpers.getField(placeWidget(), "mRemoteAdapter");
        assertEquals(new ComponentName(app, TaskWidgetRemoteViewsService.class), adapter.getRemoteViewsServiceIntent().getComponent());
        // Pay rent was set to Complete in setup, so it stays hidden until Yes is chosen.
        assertEquals("[Buy milk unchecked, Call Bob unchecked]", shown(TaskWidgetRemoteViewsService.class));
        choose(R.id.button_yes);
        String all = "[Pay rent checked, Buy milk unchecked, Call Bob unchecked]";
        assertEquals(all, shown(TaskWidgetRemoteViewsService.class));
        assertEquals(all, shown(TaskRemoteViewsService.class));
        server.server.stop(0);
        // With the server stopped the fetch fails, and the factory falls back to no rows.
        assertEquals("[]", shown(TaskWidgetRemoteViewsService.class));
    }

    private String shown(Class<? extends RemoteViewsService> service) {
        List<String> shown = new ArrayList<>();
        for (View row : rows(service)) {
            ImageView image = row.findViewById(R.id.task_checkbox);
            shown.add(((TextView) row.findViewById(R.id.task_title)).getText()
                    + (shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.ic_checked ? " checked" : " unchecked"));
        }
        return shown.toString();
    }

    @Test
    public void tappingARowsCheckboxTogglesThatTaskAndRebuildsTheWidget() throws Exception {
        ListView list = placeWidget();
        // The host shows the rows in the widget's list.
        list.setAdapter(new ArrayAdapter<View>(app, 0, rows(TaskWidgetRemoteViewsService.class)) {
            @Override
            public View getView(int row, View old, ViewGroup parent) {
                return getItem(row);
            }
        });
        // Layout creates the child views. Child 1 is Call Bob, the second visible row, but its
        // server position is 2, so the third stored task is the one that changes.
        list.layout(0, 0, 480, 800);
        list.getChildAt(1).findViewById(R.id.task_checkbox).performClick();
        settle();
        assertEquals("complete", server.tasks.get(2)[2]);
        assertEquals("Task status updated", ShadowToast.getTextOfLatestToast());
        // The status change is expected to start UpdateWidgetService again, and runUpdateService
        // asserts that.
        runUpdateService();

        // A position out of range posts nothing.
        ShadowToast.reset();
        Intent toggle = new Intent(app, TaskWidget.class).setAction(TaskWidget.ACTION_TOGGLE);
        // Positions run 0 to 2 for three tasks, so 3 is past the end.
        app.sendBroadcast(toggle.putExtra(TaskWidget.EXTRA_POSITION, 3));
        settle();
        assertEquals("complete", server.tasks.get(2)[2]);
        assertNull(ShadowToast.getTextOfLatestToast());

        // A failed request says so.
        server.server.stop(0);
        // toggle still carries position 3 because putExtra changed the intent in place. The
        // failure comes from the stopped server.
        app.sendBroadcast(toggle);
        settle();
        assertEquals("Task update failed", ShadowToast.getTextOfLatestToast());
    }

    /** Runs the main looper, waiting a bounded time for threads that it starts. */
    private static void settle() throws InterruptedException {
        // Threads are recorded before idling, so only new non-daemon threads started during idling
        // are joined, each for at most 5 seconds. Idling again then runs whatever they posted to
        // the main thread.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        shadowOf(Looper.getMainLooper()).idle();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && !thread.isDaemon()) thread.join(5000);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Places and builds a widget; returns its list. */
    private ListView placeWidget() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ComponentName provider = new ComponentName(app, TaskWidget.class);
        // Binding id 7 to the provider lets the broadcast reach TaskWidget and lets getViewFor(7)
        // return the views set for it.
        shadowOf(manager).bindAppWidgetId(7, provider);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {7}));
        runUpdateService();
        return shadowOf(manager).getViewFor(7).findViewById(R.id.widget_list_view);
    }

    private void runUpdateService() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateWidgetService.class.getName(), started.getComponent().getClassName());
        // onHandleIntent runs on the calling thread, so the widget is rebuilt before this method
        // returns.
        Robolectric.buildIntentService(UpdateWidgetService.class, started).create().get().onHandleIntent(started);
    }

    /** The service's rows, applied as the widget host does. */
    private List<View> rows(Class<? extends RemoteViewsService> service) {
        RemoteViewsFactory factory = Robolectric.setupService(service).onGetViewFactory(null);
        factory.onDataSetChanged();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            RemoteViews row = factory.getViewAt(i);
            // Each row is marked as a collection item before it is applied, as a host does for
            // list rows.
            row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
            rows.add(row.apply(app, null));
        }
        return rows;
    }
}
