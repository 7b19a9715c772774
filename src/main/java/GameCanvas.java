import java.io.IOException;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The one canvas: its thread ticks the current screen, and it routes paint and keys.
 */
public final class GameCanvas extends Canvas implements Runnable {

	static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	/** Link of the game centre; the JAD's GameCenterUrl replaces it. */
	static String centerUrl = "http://localhost/";

	/** Set by the JAD property "Extended: true": the menu then holds "Выход". */
	static boolean extended = false;

	/** Stops the thread. */
	static boolean exiting = false;

	/** Start of the record store names. */
	static String recordPrefix = "Map";

	GameMIDlet midlet;
	Game game;
	GameScreen screen;

	/** 0 loads the logo, 1 shows the menu. */
	int nextScreen;

	/** Game.state of the menu that switchScreen shows. */
	int nextStep;

	/** Action for applyPending, -1 while nothing is pending. */
	int nextAction = -1;

	/** Game.state that action 1 sets. */
	int nextState;

	GameCanvas(GameMIDlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		Game.canvas = this;
		// A MIDlet started again in the same VM runs anew.
		exiting = false;
		nextScreen = 0;
		switchScreen();
		new Thread(this).start();
	}

	public void run() {
		while (!exiting) {
			applyPending();
			if (screen instanceof LogoScreen) {
				((LogoScreen) screen).update();
			} else if (screen != null) {
				((MenuScreen) screen).onTick();
			}
			repaint();
			serviceRepaints();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}

	protected void paint(Graphics g) {
		g.setFont(font);
		if (Game.screenState == 72) {
			WorldMapMenu.paintWorldList(g);
			if (game.question != null) {
				int h = font.getHeight() + 10;
				int y = (getHeight() - h) >> 1;
				Game.drawPanel(g, 5, y, getWidth() - 10, h);
				g.setColor(0xFFFFFF);
				g.drawString(game.question, getWidth() >> 1, y + 5, Graphics.TOP | Graphics.HCENTER);
				Game.drawOverlay(g, true, true);
			}
		} else if (screen instanceof LogoScreen) {
			((LogoScreen) screen).paint(g);
		} else if (screen != null) {
			((MenuScreen) screen).drawScreen(g);
		}
	}

	protected void keyPressed(int keyCode) {
		if (game != null && game.question != null) {
			// Yes closes the question and goes on to the world map, which travels; no only closes it.
			boolean yes = keyCode == -6 || keyCode == -5 || keyCode == KEY_NUM5;
			if (yes || keyCode == -7) {
				game.question = null;
			}
			if (!yes) {
				return;
			}
			Game.confirmed = true;
		}
		if (Game.screenState == 72) {
			WorldMapMenu.instance.handleKey(keyCode);
			return;
		}
		Game.heldKey = keyCode;
		Game.keyDown = true;
		if (screen instanceof LogoScreen) {
			((LogoScreen) screen).keyPressed(keyCode);
		} else if (screen != null) {
			((MenuScreen) screen).onKeyPressed(keyCode);
		}
	}

	protected void keyReleased(int keyCode) {
		Game.keyDown = false;
	}

	/**
	 * Shows the screen that nextScreen names.
	 */
	final void switchScreen() {
		if (nextScreen == 0) {
			screen = LogoScreen.getInstance(this);
			((LogoScreen) screen).load();
		} else {
			((LogoScreen) screen).release();
			game.mainScreen = MenuScreen.getInstance(this);
			Game.state = nextStep;
			game.setScreen(game.mainScreen);
		}
	}

	/**
	 * Carries out the pending action.
	 */
	final void applyPending() {
		switch (nextAction) {
		case 0:
			game.continueGame();
			break;
		case 1:
			Game.state = nextState;
			break;
		case 10:
			StateLoader.load(this);
			break;
		}
		nextAction = -1;
	}

	final void quitGame() {
		exiting = true;
		if (game != null && game.mainScreen != null) {
			game.mainScreen.onDestroy();
		}
		midlet.quitGame();
	}

	/**
	 * Returns the resource's text, read as UTF-8.
	 */
	final String readResource(String path) {
		StringBuffer text = new StringBuffer();
		try {
			InputStreamReader in = new InputStreamReader(getClass().getResourceAsStream(path), "UTF-8");
			for (int c = in.read(); c != -1; c = in.read()) {
				text.append((char) c);
			}
			in.close();
		} catch (IOException e) {
		}
		return text.toString();
	}
}
