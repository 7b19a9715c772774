/*
 * Runs a one-off logo screen as a singleton, driven by `state` through `update`, `paint` and
 * `keyPressed`. `load` prefetches a MIDI tune and loads the images, then sets `state` to -1. The
 * first `update` loads the game data. State 0 shows the title for a short delay, and state 1 waits
 * for a soft key that turns sound on or off. State 2 steps one row of the `sequence` table per
 * update while `paint` draws that row's three logo columns. State 3 stops the tune and switches
 * the canvas to screen 1. `release` drops every image and the player, so a later `getInstance`
 * builds a fresh screen that must be loaded again.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class LogoScreen implements GameScreen {

	// ---------------------------------
	// Fields
	// ---------------------------------

	
	/**
	 * Reference to the {@link GameCanvas}.
	 */
	private GameCanvas canvas;

	/**
	 * Singleton instance.
	 */
	private static LogoScreen instance = null;
	
	/**
	 * Frame counter for the delay before the title buttons show.
	 */
	private int delay = 0;
	
	
	// Logo screen images
	
	private Image background;
	private Image[] logoFrames;
	private Image logoTop;
	private Image logoBottom;
	private Image button;
	private Image showImage;
	private Image overlayA;
	private Image overlayB;
	
	
	// Animation state
	private int state;
	/**
	 * X centres of the three logo columns, measured from the left edge of the centred background.
	 */
	private int[] columnX = { 67, 120, 172 };
	/**
	 * Vertical offsets added to y = 100 for frames 0 to 4, so offsets[0] = 16 draws a frame
	 * centred at y 116.
	 */
	private int[] offsets = { 16, 14, 5, 1, -3, -2, 2 };
	/**
	 * Paired with frame 5, these values act as codes that pick which image `paint` draws, not as
	 * offsets; they must stay distinct from each other, because `paint` compares by value and
	 * takes the first match.
	 */
	private int[] rowOffsets = { 18, 15, -2, 0 }; 
	private int[][] sequence;
	/**
	 * Value stored as element 6 of most `sequence` rows.
	 */
	private static int stepDelay = 40;
	/**
	 * Current row of `sequence`: `update` advances it in state 2 and `paint` reads it.
	 */
	private int index;
	
	
	/**
	 * Prefetched by `load`, started by `keyPressed` when sound is chosen, and closed in `update`
	 * state 3 or in `release`; it stays null if creating the player fails.
	 */
	private Player music;
	

	// ---------------------------------
	// Constructors
	// ---------------------------------
	
	/**
	 * Gets or creates singleton instance.
	 *
	 * @param gc the game canvas
	 * @return LogoScreen instance
	 */
	public static LogoScreen getInstance(GameCanvas gc) {
		// Creates lazily; `release` clears `instance`, so the next call builds a new screen.
		if (instance == null)
			instance = new LogoScreen(gc);
		return instance;
	}

	/**
	 * Private constructor to enforce singleton
	 *
	 * @param gc the game canvas
	 */
	private LogoScreen(GameCanvas gc) {
		int[] imageX = { 16, 12, 2, -8, -12 };

		// Animation sequence table
		sequence = new int[][]{
				{ 2, offsets[6], 0, offsets[6], 1, offsets[6], 500 },
				{ 2, offsets[2], 0, offsets[2], 1, offsets[2], stepDelay },
				{ 2, offsets[1], 0, offsets[1], 1, offsets[1], stepDelay },
				{ 2, offsets[0], 0, offsets[0], 1, offsets[0], stepDelay, 2 },
				{ -1, rowOffsets[0], -1, rowOffsets[0], -1, rowOffsets[0], stepDelay },
				{ -1, rowOffsets[0], 5, rowOffsets[0], -1, rowOffsets[0], stepDelay },
				{ -1, rowOffsets[0], 5, rowOffsets[1], -1, rowOffsets[0], stepDelay },
				{ -1, rowOffsets[0], 5, rowOffsets[2], -1, rowOffsets[0], stepDelay },
				{ -1, rowOffsets[0], 5, rowOffsets[3], -1, rowOffsets[0], stepDelay },
				{ -1, rowOffsets[0], 5, rowOffsets[0], -1, rowOffsets[0], stepDelay },
				{ -1, rowOffsets[0], 5, rowOffsets[1], 5, rowOffsets[0], stepDelay, 1 },
				{ -1, rowOffsets[0], 5, rowOffsets[2], 5, rowOffsets[1], stepDelay },
				{ 5, rowOffsets[0], 5, rowOffsets[3], 5, rowOffsets[2], stepDelay },
				{ 5, rowOffsets[1], 5, rowOffsets[0], 5, rowOffsets[3], stepDelay },
				{ 5, rowOffsets[2], 5, rowOffsets[1], 5, rowOffsets[0], stepDelay },
				{ 5, rowOffsets[3], 5, rowOffsets[2], 5, rowOffsets[1], stepDelay },
				{ 5, rowOffsets[0], 5, rowOffsets[3], 5, rowOffsets[2], stepDelay },
				{ 5, rowOffsets[1], 5, rowOffsets[0], 5, rowOffsets[3], stepDelay },
				{ 5, rowOffsets[2], 2, offsets[0], 5, rowOffsets[0], stepDelay },
				{ 5, rowOffsets[3], 2, offsets[1], 5, rowOffsets[1], stepDelay },
				{ 5, rowOffsets[0], 2, offsets[2], 5, rowOffsets[2], stepDelay },
				{ 5, rowOffsets[1], 2, offsets[3], 5, rowOffsets[3], stepDelay },
				{ 5, rowOffsets[2], 2, offsets[4], 5, rowOffsets[0], stepDelay },
				{ 5, rowOffsets[3], 2, offsets[5], 5, rowOffsets[1], stepDelay },
				{ 3, offsets[0], 2, offsets[6], 5, rowOffsets[2], stepDelay },
				{ 3, offsets[1], 2, offsets[6], 5, rowOffsets[3], stepDelay },
				{ 3, offsets[2], 2, offsets[6], 5, rowOffsets[0], stepDelay },
				{ 3, offsets[3], 2, offsets[6], 5, rowOffsets[1], stepDelay },
				{ 3, offsets[4], 2, offsets[6], 5, rowOffsets[2], stepDelay },
				{ 3, offsets[5], 2, offsets[6], 5, rowOffsets[3], stepDelay },
				{ 4, offsets[0], 2, offsets[6], 3, offsets[6], stepDelay },
				{ 4, offsets[1], 2, offsets[6], 3, offsets[6], stepDelay },
				{ 4, offsets[2], 2, offsets[6], 3, offsets[6], stepDelay },
				{ 4, offsets[6], 2, offsets[6], 3, offsets[6], 1000 }, };

		// Each row of `sequence` holds three (frame, offset) pairs, one per column, then a timing
		// value and sometimes an eighth element; a frame of -1 leaves that column empty.
		index = 0;

		canvas = gc;
	}

	/**
	 * Releases all resources held by this screen.
	 */
	public final void release() {
		background = null;
		logoTop = null;
		logoBottom = null;
		overlayA = null;
		instance = null;
		// Detaches this screen from the canvas as well, so the canvas no longer paints or updates
		// it after release.
		canvas.screen = null;
		button = null;
		showImage = null;
		overlayB = null;

		// The count of 6 matches the array built in `load`.
		for (byte i = 0; i < 6; i++) {
			logoFrames[i] = null;
		}

		logoFrames = null;
		// Closes the tune when the logo ends with sound off, as it was prefetched but never played.
		if (music != null) {
			music.close();
		}
		music = null;

		System.gc();
	}

	// ---------------------------------
	// Methods
	// ---------------------------------
	
	/**
	 * Loads the logo screen's sound and images.
	 */
	public final void load() {
		MenuScreen.loadExitLinks(canvas);

		InputStream is = canvas.midlet.getClass().getResourceAsStream("/logo/sound.mid");
		
		try {
			// When either exception is swallowed, `music` can stay null, and every later use
			// checks for that, so the screen runs silently.
			music = Manager.createPlayer(is, "audio/midi");
			
			if (music != null) {
				// Plays the tune once; realizing and prefetching here lets `start()` in
				// `keyPressed` begin without loading delay.
				music.setLoopCount(1);
				music.realize();			
				music.prefetch();
			}
		}
		catch (MediaException e) {
		}
		catch (IOException e) {
		}
		finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		
		// Makes the next `update` run the one-time game data loading before the title delay
		// begins.
		state = -1;

		background = DrawUtil.loadImage(background, "/logo/bg.png");
		logoTop = DrawUtil.loadImage(logoTop, "/logo/logo51.png");
		logoBottom = DrawUtil.loadImage(logoBottom, "/logo/logo52.png");
		overlayA = DrawUtil.loadImage(overlayA, "/logo/G_8.png");

		logoFrames = new Image[6];
		for (int i = 0; i < 6; i++) {
			logoFrames[i] = DrawUtil.loadImage(logoFrames[i],
					"/logo/logo" + i + ".png");
		}

		button = DrawUtil.loadImage(button, "/logo/button.png");
		showImage = DrawUtil.loadImage(showImage, "/logo/show.png");
		overlayB = DrawUtil.loadImage(overlayB, "/logo/G_9.png");

		Game.initGraphics();
		Game.initInput();
		// Makes `paint` draw, since it only draws while `screenState` is 92.
		Game.screenState = 92;
	}

	/**
	 * Advances the logo screen: loading, title delay, waiting for a key,
	 * animation and exit.
	 */
	public final void update() {
		switch (state) {
		// Runs once and returns early, so the title delay starts only on the following update.
		case -1:
			Game.initData();
			Game.initSettings();
			SceneLoader.load(canvas);
			WorldMapMenu.loadWorldData(canvas);
			StateLoader.load(canvas);

			Game.screenState = 92;
			state = 0;

			return;
		case 0:
			delay++;
			// Moves to the key wait after 21 updates and resets the counter.
			if (delay > 20) {
				delay = 0;
				state++;
			}

			break;
		case 1:
			// Nothing happens here; `keyPressed` moves the screen on.
			break;
		case 2:
			// Advances one row per update; `state` changes in the same step that `index` reaches
			// the table length of 34, which keeps `paint`'s state 2 branch from reading past the
			// last row. The sleep then pauses the updating thread for 2.5 seconds.
			index++;
			if (index >= sequence.length) {
				state++;
				try {
					Thread.sleep(2500L);
				} catch (InterruptedException e) {
				}
			}
			break;
		case 3:
			// The tune is only playing when sound was chosen; otherwise the prefetched player is
			// left for `release`.
			if (Game.musicOn) {
				try {
					if (music != null) {
						music.stop();
					}
					music.close();
				}
				catch (Exception e) {
				}
			}
			
			canvas.nextScreen = 1;
			canvas.nextStep = 0;
			canvas.switchScreen();
		}
	}

	/**
	 * Draws the title image and the third logo frame below it.
	 */
	private void drawTitle(Graphics g) {
		int w = canvas.getWidth();
		int h = canvas.getHeight();

		// Centres the title horizontally and places it a third of the spare height down; for
		// example, a 176 by 208 canvas with a 100 by 40 image gives (38, 56).
		int iX = (w - showImage.getWidth()) >> 1;
		int iY = (h - showImage.getHeight()) / 3;
		g.drawImage(showImage, iX, iY, 0);
		iX = (w - logoFrames[2].getWidth()) >> 1;
		// The third logo frame sits 10 pixels below the title.
		iY += 10 + showImage.getHeight();
		g.drawImage(logoFrames[2], iX, iY, 0);
	}
	
	/**
	 * Paints the logo screen for the current state.
	 *
	 * @param g the graphics context to paint on
	 */
	public final void paint(Graphics g) {
		// Draws nothing unless `screenState` is 92.
		switch (Game.screenState) {
		case 15:
			return;
		case 92:
		{
			if (Game.screenState != 92) {
				return;
			}
			
			// Clears to black on every paint, so no earlier frame shows through.
			g.setColor(0);
			g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
			
			switch (state)
			{
			case 0:
				drawTitle(g);
				break;
			
			case 1:
			{
				drawTitle(g);
				// Draws the overlay 20 pixels above the bottom edge and two 40 by 17 button frames
				// in the bottom corners; `keyPressed` handles keys -6 and -7 in this state.
				g.drawImage(overlayB, (canvas.getWidth() - overlayB.getWidth()) >> 1,
						canvas.getHeight() - overlayB.getHeight() - 20, 0);
				DrawUtil.drawSprite(canvas, g, button, 0,
						canvas.getHeight() - 17, 40, 17, 0);
				DrawUtil.drawSprite(canvas, g, button, canvas.getWidth() - 40,
						canvas.getHeight() - 17, 40, 17, 1);
				break;
			}
			
			case 2:
			{
				// Centres the background; lX and lY are added to every column position, so the
				// table's coordinates are relative to the background's top-left corner.
				int lX = (canvas.getWidth() - background.getWidth()) >> 1;
				int lY = (canvas.getHeight() - background.getHeight()) >> 1;
				g.drawImage(background, lX, lY, 0);
				
				for (int column = 0; column < 3; column++) {
					// Entry column << 1 is the column's frame and the next entry is its offset.
					// Frames 3 and 4 always draw in the first and third column.
					if (sequence[index][column << 1] != -1) {
						int x = columnX[column];
						
						if (sequence[index][column << 1] == 3) {
							x = columnX[0];
						}
						else if (sequence[index][column << 1] == 4) {
							x = columnX[2];
						}
						
						if (sequence[index][column << 1] == 5) {
							// Shifts the top and bottom halves one pixel left in the second and
							// third columns.
							int[] xShift = { 0, -1, -1 };
							
							// For frame 5 the offset picks the image: rowOffsets[0] draws logoTop,
							// rowOffsets[1] draws logoFrames[5], rowOffsets[2] draws logoBottom,
							// and rowOffsets[3] draws nothing.
							if (sequence[index][(column << 1) + 1] == rowOffsets[0]) {
								g.drawImage(logoTop, x + xShift[column] + lX, 73 + lY,
										Graphics.TOP | Graphics.HCENTER);
							}
							else if (sequence[index][(column << 1) + 1] == rowOffsets[1]) {
								g.drawImage(logoFrames[sequence[index][column << 1]], x + lX, 100 + lY,
										Graphics.HCENTER | Graphics.VCENTER);
							}
							else if (sequence[index][(column << 1) + 1] == rowOffsets[2]) {
								g.drawImage(logoBottom, x + xShift[column] + lX, 72 + lY,
										Graphics.TOP | Graphics.HCENTER);
							}
						}
						else {
							// For example, frame 2 with offsets[0] = 16 in column 1 is drawn
							// centred at (120 + lX, 116 + lY).
							int y = 100 + sequence[index][(column << 1) + 1];
							
							g.drawImage(logoFrames[sequence[index][column << 1]], 
									x + lX, y + lY, Graphics.HCENTER | Graphics.VCENTER);
						}
					}
				}
				
				break;
			}
			
			case 10:
			{
				// Scroll arrows appear only when lines exist above or below the visible window.
				if (MenuScreen.linePos > 0) {
					DrawUtil.drawSprite(Game.canvas, g, Game.arrowSprite,
							(canvas.getWidth() - 14) >> 1, 0, 
							14, 8, 0);
				}
				
				if (MenuScreen.linePos < MenuScreen.pageLines.length - 1) {
					DrawUtil.drawSprite(Game.canvas, g, Game.arrowSprite,
							(canvas.getWidth() - 14) >> 1, canvas.getHeight() - 8, 
							14, 8, 1);
				}
				
				int lineHeight = GameCanvas.font.getHeight();
				int textStartY = 15;
				int textEndY = canvas.getHeight() - 15;
				// For example, a 208-pixel-high canvas with a 16-pixel font gives (193 - 15) / 16
				// = 11 lines.
				int visibleLines = (textEndY - textStartY) / lineHeight;
				
				g.setColor(0xFFFFFF);
				// Clips text to the band 15 pixels in from the top and bottom edges; the clip is
				// reset before the bottom label so the label is not cut off.
				g.setClip(0, textStartY, canvas.getWidth(), textEndY - textStartY);
				
				for (int i = 0; i < visibleLines; i++) {
					if (MenuScreen.linePos + i < MenuScreen.pageLines.length) {
						DrawUtil.drawText(Game.canvas, 
								g, 
								MenuScreen.pageLines[MenuScreen.linePos + i], 
								5, 
								textStartY + i * lineHeight, 
								0);
					}
				}
				
				g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
				// Draws a fixed label at the left edge, one line height above the bottom.
				g.drawString("\u041e\u043f\u0440\u0435\u0434\u0435\u043b\u044f\u0442\u044c", 0, canvas.getHeight() - lineHeight, 0);
				break;
			}
			}
			
			break;
		}
		}
	}
	
	/**
	 * Only acts in state 1: key -6 turns music on and starts the prefetched tune, key -7 turns it
	 * off, and both move on to the animation; other keys and states are ignored.
	 */
	public final void keyPressed(int keyCode) {
		switch (state) {
		case 1:
		{
			switch (keyCode) {
			case -6:
				Game.musicOn = true;
				state++;
				try {
					if (music != null) {
						music.start();
					}			
				} catch (Exception e) {
				}
				
				break;
			case -7:
				Game.musicOn = false;
				state++;
				break;
			}
			break;
		}
		}
	}
	
	public final void onShow() {}



}
