package com.syveren.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.VideoView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app as a device would, under Robolectric. It opens the manifest's launcher
 * screen, lets the intro video end, opens the screen the app asks for next, prints its name and
 * saves what it shows as target/start-<screen>.png. Run by `mvn -q test -Dtest=StartApp`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends StoryTest {

	@Test
	public void start() throws Exception {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Activity intro = open(screen(launch), launch);
		VideoView video = (VideoView) intro.findViewById(R.id.Video_view);
		// The listener is handed null for the player, so this only works while the intro's
		// completion handler ignores its argument.
		shadowOf(video).getOnCompletionListener().onCompletion(null);

		// Peek rather than get: follow takes this intent off the queue again through started, and
		// would find it empty otherwise.
		Intent next = shadowOf(intro).peekNextStartedActivity();
		Activity shown = follow(intro, screen(next));
		idle(500);
		String name = shown.getClass().getSimpleName();
		System.out.println("Started: " + name);

		View screen = shown.getWindow().getDecorView();
		// createBitmap throws for a width or height of zero, so the window must already be laid
		// out here.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream file = new FileOutputStream("target/start-" + name + ".png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, file);
		}
		System.out.println("Screenshot: target/start-" + name + ".png");
	}

	/**
	 * The intent must name its component, or getComponent gives null; a class that is not an
	 * Activity fails in asSubclass.
	 */
	static Class<? extends Activity> screen(Intent intent) throws ClassNotFoundException {
		return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
	}
}
