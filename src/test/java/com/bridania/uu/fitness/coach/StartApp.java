/*
 * Sets up LoginActivity under Robolectric, lets the main looper run for a while, draws the
 * activity's decor view into a bitmap written as a PNG, then walks the view tree printing each
 * shown text. Native graphics mode makes draw produce real pixels.
 */
package com.bridania.uu.fitness.coach;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridania.uu.fitness.coach.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app's launcher activity under Robolectric against the server that coach.api names
 * (default: the stand-in on 127.0.0.1:8080), saves its first screen as target/start-screen.png and
 * prints the screen's texts. Run by README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// A -Dcoach.api value given at launch takes priority; the local address is used only when
		// the property is unset.
		if (System.getProperty("coach.api") == null) {
			System.setProperty("coach.api", "http://127.0.0.1:8080/index.php?r=api/");
		}
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Fifty passes of idling with 20 ms sleeps, about one second, give replies from background
		// threads time to be posted to the main looper and handled before the screen is captured.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		View root = activity.getWindow().getDecorView();
		// setup() has already laid out the views, so the bitmap takes the decor view's measured
		// size.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target directory must already
		// exist or FileOutputStream throws FileNotFoundException.
		FileOutputStream out = new FileOutputStream("target/start-screen.png");
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen saved as target/start-screen.png; its texts:");
		printTexts(root);
	}

	/**
	 * Visits views depth-first in child order and prints only TextViews that are shown. An empty
	 * text prints its hint in brackets, and a missing hint prints as "[null]".
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown()) {
			TextView text = (TextView) view;
			System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
