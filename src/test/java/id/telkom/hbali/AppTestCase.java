package id.telkom.hbali;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import backend.Backend;

/** Runs each test against a fresh backend replacement, with AsyncTasks run by settle(). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected Backend backend;
	protected PausedExecutorService executor;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start();
		executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	@After
	public void stopTasks() throws Exception {
		executor.shutdownNow();
		java.lang.reflect.Field instance = id.telkom.hbali.database.DatabaseHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Runs the queued background tasks and the main looper until neither has work left. */
	protected void settle() {
		for (int i = 0; i < 100; i++) {
			int ran = executor.runAll();
			shadowOf(Looper.getMainLooper()).idle();
			if (ran == 0 && executor.runAll() == 0)
				return;
		}
	}

	/** Starts an activity as Android would, and settles its tasks. */
	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	protected <T extends Activity> T start(Class<T> type) {
		return start(type, null);
	}

	/** The activity the given one started last, as an intent. */
	protected Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
