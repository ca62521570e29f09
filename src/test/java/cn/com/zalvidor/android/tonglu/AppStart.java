package cn.com.zalvidor.android.tonglu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/**
 * The start: runs the app in its host, Robolectric, with the stand-in server up. It builds the
 * launcher activity through its lifecycle, lets it finish its work and open the main screen,
 * prints the texts on the screen reached and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The device's sdcard, where the app keeps its database and caches.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("target/sdcard").toAbsolutePath());
		// Without the mounted state the app would find no sdcard to use.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StubServer.ensureStarted();
		// setup runs create, start, resume and visible, as a real launch does.
		Activity splash = Robolectric.buildActivity(InstanceActivity.class).setup().get();
		Intent next = null;
		// Polls up to 600 × 50 ms, about 30 s, running queued main-thread work each round, until
		// the splash starts another activity. If it never does, next stays null and the next
		// statement throws.
		for (int i = 0; i < 600 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		Activity main = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// Another 3 s (60 × 50 ms) for the main screen's loading before it is read.
		for (int i = 0; i < 60; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View root = main.getWindow().getDecorView();
		System.out.println("Screen reached: " + main.getClass().getName());
		printTexts(root);
		// The decor view is sized after visible(); a zero width or height would make createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only non-empty texts with some part on screen are printed, and hidden subtrees are
		// skipped whole.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0
				&& view.getGlobalVisibleRect(new Rect())) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
