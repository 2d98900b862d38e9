/*
 * Tests drive the app only through this host: launch or loginAs starts it, run, runUntil, waitFor
 * and dialog advance it, and screen, windows, top and rows inspect it. Everything advances in
 * step(), which sleeps 20 ms of real time, idles the main looper by the same 20 ms, answers queued
 * service starts, opens queued activity starts and tears down finishing activities. The activity
 * stack is a list of Robolectric controllers with the top last, and only the top is resumed. A
 * static link to the previous host lets a new host end the app a failed test left running.
 */
package com.welrozo.walkietalk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.connection.Listener;
import com.welrozo.walkietalk.android.view.ViewMain;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * Plays Android's part for the app under Robolectric: starts the manifest's launcher activity and
 * every activity the app asks for, keeps their lifecycles, runs the main looper in step with real
 * time while the app's own threads and timers run, and plays the push service's part (a started
 * C2DM REGISTER or UNREGISTER is answered with the REGISTRATION broadcast). Intents that no
 * activity of the app takes leave the app: they are kept in {@link #outside}.
 */
public class AppHost {
	/**
	 * Only service intents addressed to this package get an answer in pushService; the rest are
	 * dropped.
	 */
	public static final String PUSH_PACKAGE = "com.google.android.gsf";

	public final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Implicit intents that resolve to no activity or to another package's activity, in the order
	 * they were started.
	 */
	public final List<Intent> outside = new ArrayList<>();
	/** The phone's contacts. */
	public final PhoneBook phoneBook = Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
	/**
	 * Controllers of live activities, oldest first; start appends, while step and quit remove
	 * entries.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final ShadowApplication shadowApp = shadowOf(app);
	/**
	 * Index into the shown-toasts list up to which showScreens has printed.
	 */
	private int toastsSeen = 0;
	/**
	 * The last screen text printed, so an unchanged screen is neither printed nor saved again;
	 * screenCount numbers the saved files from 1.
	 */
	private String lastScreen = "";
	private int screenCount = 0;
	/** Where {@link #showScreens} prints the screens it sees; null prints nothing. */
	public File screenDir = null;

	/**
	 * Shared by all instances so that each new host can end whatever app the one before it left
	 * running.
	 */
	private static AppHost previous;

	/** A test that failed before its quit() leaves its app running: its process ends here. */
	public AppHost() {
		if (previous != null)
			previous.endProcess();
		previous = this;
	}

	/** Starts the app as the launcher does and runs it for the given time. */
	public AppHost launch(long millis) {
		// The manifest's launcher intent from the package manager goes through start like any
		// other intent.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		start(launch);
		// launch(0) still runs one step, because run's loop always steps at least once.
		return run(millis);
	}

	/**
	 * Starts the app as a user who logged in before (their id and password stored, as the
	 * registration screen's login stores them) and runs it until ViewMain lists the server's
	 * friends and groups.
	 */
	public ViewMain loginAs(String id, String password) {
		// Mode 0 is MODE_PRIVATE; commit writes synchronously, so the id and password are stored
		// before the launch.
		app.getSharedPreferences("walkietalk", 0).edit().putString("userID", id).putString("userPWD", password).commit();
		launch(0);
		// The result of this wait is not checked; waitFor with 0 then returns null if ViewMain
		// never got on top.
		runUntil(() -> top() instanceof ViewMain && !((ViewMain) top()).items.isEmpty(), 20000);
		return waitFor(ViewMain.class, 0);
	}

	/**
	 * Leaves the app: its activities close, top first, and its process ends: the link's reader,
	 * check timer and send queue timer stop (the next test's app is a new process).
	 */
	public void quit() {
		// Only the first controller removed, the top, was resumed, so only it is paused; the rest
		// were paused when covered and are just stopped and destroyed.
		for (boolean resumed = true; !stack.isEmpty(); resumed = false) {
			ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
			if (resumed)
				c.pause();
			c.stop().destroy();
		}
		// The idle lets messages posted during the teardown run before the process is ended.
		shadowOf(Looper.getMainLooper()).idle();
		endProcess();
	}

	private void endProcess() {
		// With no connection there is nothing to stop, and restart is skipped as well.
		Listener link = ((UCSApplication) app).connection;
		if (link != null) {
			((UCSApplication) app).restart();
			link.cancelCheck();
			link.getWatcher().stopHeartbeat();
		}
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs the app for the given real time. */
	public AppHost run(long millis) {
		// The deadline is in nanoseconds: 500 ms becomes 500,000,000 ns, about 25 steps of 20 ms
		// plus the time the work takes.
		long end = System.nanoTime() + millis * 1000000L;
		do {
			step();
		} while (System.nanoTime() < end);
		return this;
	}

	/** Runs the app until the condition holds, at most for the given time; tells whether it did. */
	public boolean runUntil(BooleanSupplier done, long millis) {
		// The condition is checked before the deadline, so one that already holds returns true at
		// once without a step, even with millis 0.
		long end = System.nanoTime() + millis * 1000000L;
		while (!done.getAsBoolean()) {
			if (System.nanoTime() > end)
				return false;
			step();
		}
		return true;
	}

	public <T extends Activity> T waitFor(Class<T> cls, long millis) {
		// The top is tested again after runUntil rather than trusting its result, and cast only
		// when it matches.
		runUntil(() -> cls.isInstance(top()), millis);
		return cls.isInstance(top()) ? cls.cast(top()) : null;
	}

	/** The power key: the screen goes off and the top activity pauses, or comes on and it resumes. */
	public void setScreenOn(boolean on) {
		// Only the top activity is paused or resumed; the others were already paused when they
		// were covered.
		shadowOf((android.os.PowerManager) app.getSystemService(Context.POWER_SERVICE)).turnScreenOn(on);
		if (!stack.isEmpty() && on)
			stack.get(stack.size() - 1).resume();
		else if (!stack.isEmpty())
			stack.get(stack.size() - 1).pause();
	}

	/**
	 * Runs the app until an alert dialog with this message shows over one of its activities, at most
	 * for the given time; null if none did. (A task an earlier test left running may show one over
	 * that test's activities.)
	 */
	public android.app.AlertDialog dialog(String message, long millis) {
		// A one-element array lets the lambda store the dialog it finds.
		android.app.AlertDialog[] found = {null};
		runUntil(() -> {
			// Every dialog ever shown is checked: it must still show, be an AlertDialog with
			// exactly this message, and belong to an activity on the stack; the last match wins.
			for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
				if (d instanceof android.app.AlertDialog && d.isShowing() && message.equals(String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage()))
						&& stack.stream().anyMatch(c -> c.get() == activityOf(d.getContext())))
					found[0] = (android.app.AlertDialog) d;
			return found[0] != null;
		}, millis);
		return found[0];
	}

	private static Context activityOf(Context c) {
		// Unwraps ContextWrapper layers, such as a dialog's ContextThemeWrapper, until it reaches
		// an Activity or a context that wraps nothing.
		while (c instanceof ContextWrapper && !(c instanceof Activity))
			c = ((ContextWrapper) c).getBaseContext();
		return c;
	}

	private void step() {
		try {
			// The real sleep gives the app's own threads and timers time to run between looper
			// slices, keeping both clocks roughly together.
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		Intent intent;
		// Each queue is drained until empty, so an activity whose setup starts another is opened
		// in the same step.
		while ((intent = shadowApp.getNextStartedService()) != null)
			pushService(intent);
		while ((intent = shadowApp.getNextStartedActivity()) != null)
			start(intent);
		// Walks from the top down, so removing index i leaves the lower indexes valid.
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (c.get().isFinishing()) {
				boolean wasTop = i == stack.size() - 1;
				stack.remove(i);
				// Only a finishing top was resumed and needs a pause; the activity below then
				// becomes top and is resumed, as on Android's back stack.
				if (wasTop)
					c.pause();
				c.stop().destroy();
				if (wasTop && !stack.isEmpty())
					stack.get(stack.size() - 1).resume();
			}
		}
		showScreens();
	}

	private void start(Intent intent) {
		// An implicit intent stays in the app only if the first activity the package manager
		// resolves belongs to this package; it then gets that activity's class name as its
		// component.
		if (intent.getComponent() == null) {
			List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
			if (found.isEmpty() || !found.get(0).activityInfo.packageName.equals(app.getPackageName())) {
				outside.add(intent);
				if (screenDir != null)
					System.out.println("-- leaves the app: " + intent);
				return;
			}
			intent.setClassName(app, found.get(0).activityInfo.name);
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// The current top pauses before the new activity's setup, which runs create, start,
			// post-create, resume and visible.
			if (!stack.isEmpty())
				stack.get(stack.size() - 1).pause();
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
			stack.add(c);
			c.setup();
		} catch (ClassNotFoundException e) {
			// A component naming a class that is not on the test classpath fails the test.
			throw new RuntimeException(e);
		}
	}

	/** The push service's part: it answers a registration request with its registration id. */
	private void pushService(Intent intent) {
		// The reply goes back to the app's own package and category as a registration broadcast.
		if (!PUSH_PACKAGE.equals(intent.getPackage()))
			return;
		Intent reply = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		reply.addCategory(app.getPackageName());
		reply.setPackage(app.getPackageName());
		// REGISTER gets a fresh id from the clock, such as push-1a2b3c; UNREGISTER gets the
		// unregistered extra; any other action gets no reply.
		if ("com.google.android.c2dm.intent.REGISTER".equals(intent.getAction()))
			reply.putExtra("registration_id", "push-" + Long.toHexString(System.nanoTime()));
		else if ("com.google.android.c2dm.intent.UNREGISTER".equals(intent.getAction()))
			reply.putExtra("unregistered", app.getPackageName());
		else
			return;
		app.sendBroadcast(reply);
	}

	/** The rows the query finds in the app's database, each its columns joined by spaces. */
	public static List<String> rows(String sql) {
		List<String> rows = new ArrayList<>();
		// The query runs on the app's live database handle; every column is read with getString
		// and joined by one space, so a row (k1, 3) gives "k1 3".
		Cursor c = UCSApplication.getInstance().getDatabase().db.rawQuery(sql, null);
		while (c.moveToNext()) {
			StringBuilder row = new StringBuilder(c.getString(0));
			for (int i = 1; i < c.getColumnCount(); i++)
				row.append(' ').append(c.getString(i));
			rows.add(row.toString());
		}
		c.close();
		return rows;
	}

	/** The visible texts of every window now shown (activity, dialogs, popups), top last. */
	public String screen() {
		StringBuilder sb = new StringBuilder();
		Activity top = top();
		// The text starts with the top activity's simple name and a colon, then each shown
		// window's texts in brackets, such as "ViewMain: [title] [OK]".
		sb.append(top == null ? "(no activity)" : top.getClass().getSimpleName()).append(':');
		for (View root : windows())
			texts(root, sb);
		return sb.toString();
	}

	public List<View> windows() {
		List<View> roots = new ArrayList<>();
		WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
		for (String name : wm.getViewRootNames()) {
			View v = wm.getRootView(name);
			Context owner = v == null ? null : v.getContext();
			// The same unwrapping as activityOf finds the activity that owns each window.
			while (owner instanceof ContextWrapper && !(owner instanceof Activity))
				owner = ((ContextWrapper) owner).getBaseContext();
			// A window outlives its activity here; on a device it closes with it.
			if (v != null && v.isShown() && !(owner instanceof Activity && ((Activity) owner).isDestroyed()))
				roots.add(v);
		}
		return roots;
	}

	/**
	 * A hidden view returns before its children, so a hidden subtree is skipped whole; only shown
	 * views with non-empty text are recorded.
	 */
	private static void texts(View v, StringBuilder sb) {
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(" [").append(((TextView) v).getText()).append(']');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}

	/** Prints each new screen and each toast; with screenDir set, saves the screen as a PNG. */
	private void showScreens() {
		// With no screenDir nothing is printed and toasts are not counted either, so setting
		// screenDir later first prints every earlier toast.
		if (screenDir == null)
			return;
		List<Toast> toasts = shadowApp.getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++)
			System.out.println("-- toast: " + org.robolectric.Shadows.shadowOf(toasts.get(toastsSeen)).getTextOfLatestToast());
		String now = screen();
		if (now.equals(lastScreen))
			return;
		lastScreen = now;
		screenCount++;
		System.out.println("== screen " + screenCount + ": " + now);
		// File names take a two-digit counter and the top's class, such as 03-ViewMain.png.
		savePng(new File(screenDir, String.format("%02d-%s.png", screenCount, top() == null ? "none" : top().getClass().getSimpleName())));
	}

	/** Draws the windows now shown, each at its place on the screen, into a PNG file. */
	public void savePng(File file) {
		List<View> roots = windows();
		if (roots.isEmpty())
			return;
		View base = roots.get(0);
		// The first window sets the canvas size; a zero size is raised to 1 so that createBitmap
		// gets a valid width and height.
		int w = Math.max(base.getWidth(), 1), h = Math.max(base.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLACK);
		for (View root : roots) {
			int[] at = new int[2];
			root.getLocationOnScreen(at);
			// A later window that reports position (0,0) is centred on the base: a 300x200 dialog
			// over 480x800 goes to (90,300).
			if (root.getLayoutParams() instanceof WindowManager.LayoutParams && root != base && at[0] == 0 && at[1] == 0) {
				at[0] = (w - root.getWidth()) / 2;
				at[1] = (h - root.getHeight()) / 2;
			}
			canvas.save();
			canvas.translate(at[0], at[1]);
			root.draw(canvas);
			canvas.restore();
		}
		// Missing folders under the target are created, and I/O failures become a
		// RuntimeException.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
