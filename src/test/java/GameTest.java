import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.junit.After;

/**
 * Starts the real MIDlet in MicroEmulator, headless and in-process, and drives it with keys.
 */
public abstract class GameTest {

	GameCanvas canvas;

	/** Starts the MIDlet with the JAD's settings, or with none when jad is null. */
	final void start(String rms, String jad) {
		String[] args = { "--rms", rms, "--appclassloader", "system", "GameMIDlet", "--propertiesjad", jad };
		GameCanvas last = Game.canvas;
		org.microemu.app.Headless.main(jad == null ? java.util.Arrays.copyOf(args, 5) : args);
		// The MIDlet may start after main returns.
		waitUntil(() -> Game.canvas != last);
		canvas = Game.canvas;
	}

	static final String JAD = "target/game.jad";

	/** Starts the MIDlet and passes the logo with the given soft key, up to the main menu. */
	final void startToMenu(String rms, String jad, int softKey) {
		start(rms, jad);
		waitUntil(() -> passLogo(softKey));
	}

	/** Presses the soft key while the logo shows, as it takes the key only once its prompt shows. */
	final boolean passLogo(int softKey) {
		if (canvas.screen instanceof LogoScreen) {
			press(softKey);
		}
		return canvas.screen instanceof MenuScreen && Game.state == 21;
	}

	/** Selects the main menu's item: the menu opens on item 0. */
	final void choose(int item) {
		for (int i = 0; i < item; i++) {
			press(-2);
		}
		press(-5);
	}

	/** Starts a new game and waits for the scene. */
	final void startToScene(String rms) {
		startToMenu(rms, JAD, -7);
		choose(0);
		press(-7);
		waitUntil(() -> Game.state == 8);
	}

	final void press(int keyCode) {
		hold(keyCode, 120);
	}

	final void hold(int keyCode, long millis) {
		canvas.keyPressed(keyCode);
		sleep(millis);
		canvas.keyReleased(keyCode);
		sleep(120);
	}

	/** Holds the key until the condition holds, and a few ticks longer. */
	final void holdUntil(int keyCode, BooleanSupplier condition) {
		canvas.keyPressed(keyCode);
		waitUntil(condition);
		hold(keyCode, 300);
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			sleep(50);
		}
	}

	/** Paints the canvas and counts the pixels of that colour in rows y0 to y1. */
	final int countPixels(int color, int y0, int y1) {
		Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
		canvas.paint(image.getGraphics());
		int[] rgb = new int[canvas.getWidth() * (y1 - y0)];
		image.getRGB(rgb, 0, canvas.getWidth(), 0, y0, canvas.getWidth(), y1 - y0);
		int count = 0;
		for (int i = 0; i < rgb.length; i++) {
			if ((rgb[i] & 0xFFFFFF) == color) {
				count++;
			}
		}
		return count;
	}

	@After
	public final void quit() {
		if (canvas != null && !GameCanvas.exiting) {
			canvas.quitGame();
		}
		// Lets the old thread see that it is to end.
		sleep(200);
	}
}
