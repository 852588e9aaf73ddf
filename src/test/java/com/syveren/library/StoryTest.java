package com.syveren.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import java.util.HashMap;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the host's part for the tests: the media stack, starting the screens the app asks for,
 * with the lifecycle and window focus a device gives them, and the clock.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StoryTest {
	/**
	 * Each screen opened in a test, with the controller that drives its lifecycle. JUnit makes a
	 * new instance for each test, so this starts empty every time.
	 */
	HashMap<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();

	@Before
	public void resetHost() {
		// every clip is known to the media stack and ready at once; a minute long, so the looping
		// background sound does not come round in a test (the shadow doubles its events each loop)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// the app keeps these in statics, which outlive one test's application
		StoryApplication.bookXML = "book_iphone_english";
		StoryApplication.narration = "a";
		Background_audio.narrator_playing = false;
	}

	<T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup runs create, start, resume and visible. Focus is then given as a device would,
		// since some screens act only once they have it.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true);
		screens.put(controller.get(), controller);
		return controller.get();
	}

	<T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** The intent that from started last, which must be for the expected screen. */
	static Intent started(Activity from, Class<? extends Activity> expected) {
		// This takes the intent off the queue, so a second call for the same start finds nothing.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(expected.getName()))
			throw new AssertionError(expected.getSimpleName() + " not started, but " + next);
		return next;
	}

	/** Starts the screen that from asked for last, and moves from to the background. */
	<T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = started(from, expected);
		ActivityController<? extends Activity> left = screens.get(from);
		// The order follows a device: the old screen pauses, the new one is created and resumed,
		// and only then is the old one stopped.
		left.windowFocusChanged(false).pause();
		T to = open(expected, next);
		left.stop();
		// Only a screen that finished itself is destroyed. Any other stays stopped in the
		// background, as it would on a device.
		if (from.isFinishing()) left.destroy();
		return to;
	}

	/** Pauses and stops a screen, as when the user leaves the app. */
	void leave(Activity screen) {
		screens.get(screen).windowFocusChanged(false).pause().stop();
	}

	static void idle(long millis) {
		// Moves the main looper's clock forward and runs what falls due on it; other loopers do
		// not move.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The clip a player was made for. */
	static int clip(android.media.MediaPlayer player) {
		return shadowOf(player).getSourceResId();
	}

	/**
	 * Throws ClassCastException if the manifest names another application class.
	 */
	static StoryApplication app() {
		return (StoryApplication) RuntimeEnvironment.getApplication();
	}
}
