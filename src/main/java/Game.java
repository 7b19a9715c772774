import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's shared state, the scene, the cutscene and the drawing helpers. The one Game is
 * canvas.game.
 */
public final class Game {

	// ---------------------------------
	// Fields
	// ---------------------------------

	static GameCanvas canvas;

	/** MenuScreen's state: 0 opens the menu, 7 is the cutscene, 8 the scene and 21 the menu. */
	static int state;

	/** 92 once the logo has loaded, 72 while the world map is up. */
	static int screenState;

	/** The state that the settings go back to. */
	static int returnState;

	/** Counts ticks for the blinking arrows and the cutscene. */
	static int tick;

	/** Text of the help or about page. */
	static String pageText;

	/** The world that a new game starts in. */
	static int levelIndex;

	static boolean newGame;

	/** Set when the confirm question is answered yes. */
	static boolean confirmed;

	static boolean musicOn;

	static Sound sound = new Sound();

	/** Strips of 14x8 and 8x14 frames. */
	static Image arrowSprite;
	static Image iconSprite;
	static Image backIcon;

	/** The held key, kept until the scene has seen it once. */
	static int heldKey;
	static boolean keyDown;

	/** Top left corner of the view in the scene. */
	static int viewX;
	static int viewY;

	Session session;

	/** Index of the current world in WorldMapMenu.worlds. */
	int worldIndex;

	/** The player's position in pixels, and the way the player faces. */
	int worldX;
	int worldY;
	int direction;

	/** Size of the current scene in pixels. */
	int sceneWidth;
	int sceneHeight;

	/** Set while the world map is up. */
	boolean menuMode;

	MenuScreen mainScreen;

	/** The open yes/no question, or null. */
	String question;

	// ---------------------------------
	// Start
	// ---------------------------------

	static void initGraphics() {
		arrowSprite = DrawUtil.loadImage(arrowSprite, "/ui/arrow.png");
		iconSprite = DrawUtil.loadImage(iconSprite, "/ui/icon.png");
		backIcon = DrawUtil.loadImage(backIcon, "/ui/back.png");
	}

	static void initInput() {
		heldKey = 0;
	}

	final void clearKeys() {
		initInput();
	}

	static void initData() {
		canvas.game = new Game();
		canvas.game.session = new Session();
	}

	/**
	 * Reads the JAD settings.
	 */
	static void initSettings() {
		GameCanvas.extended = "true".equals(canvas.midlet.getAppProperty("Extended"));
	}

	// ---------------------------------
	// Scene
	// ---------------------------------

	/**
	 * Puts the player in the scene at (x, y) in pixels, facing dir, and plays the cutscene.
	 */
	final void enterWorld(int sceneId, int x, int y, int dir) {
		for (int i = 0; i < SceneLoader.scenes.length; i++) {
			if (SceneLoader.scenes[i][0] == sceneId) {
				sceneWidth = convertX(SceneLoader.scenes[i][1]);
				sceneHeight = convertY(SceneLoader.scenes[i][2]);
			}
		}
		worldX = x;
		worldY = y;
		direction = dir;
		session.world = worldIndex;
		clearKeys();
		tick = 0;
		state = 7;
	}

	/**
	 * Starts a new game in world levelIndex, or resumes the session.
	 */
	final void continueGame() {
		if (newGame) {
			newGame = false;
			session = new Session();
			session.world = levelIndex;
			session.x = convertX(WorldMapMenu.worlds[levelIndex].startX);
			session.y = convertY(WorldMapMenu.worlds[levelIndex].startY);
		}
		worldIndex = session.world;
		WorldEntry world = WorldMapMenu.worlds[worldIndex];
		enterWorld(world.worldId, session.x, session.y, world.direction);
		resetView();
	}

	/**
	 * The world's name shows for about 20 ticks, then the scene.
	 */
	static void updateCutscene() {
		if (++tick > 20) {
			state = 8;
		}
	}

	static void updateScene() {
		Game game = canvas.game;
		if (game.menuMode) {
			return;
		}
		int dx = 0;
		int dy = 0;
		switch (heldKey) {
		case -1:
		case Canvas.KEY_NUM2:
			dy = -4;
			game.direction = 0;
			break;
		case -2:
		case Canvas.KEY_NUM8:
			dy = 4;
			game.direction = 2;
			break;
		case -3:
		case Canvas.KEY_NUM4:
			dx = -4;
			game.direction = -1;
			break;
		case -4:
		case Canvas.KEY_NUM6:
			dx = 4;
			game.direction = 1;
			break;
		case -6:
			// 前往其他世界
			WorldMapMenu.showWorldMap(game, game.worldIndex, 0, 1, 0, screenState);
			return;
		case Canvas.KEY_STAR:
			WorldMapMenu.showWorldMap(game, game.worldIndex, 0, 0, 0, screenState);
			return;
		case -7:
			// 保存并返回主菜单
			game.session.x = game.worldX;
			game.session.y = game.worldY;
			StateKeeper.apply(game.session);
			MenuScreen.resetState();
			return;
		}
		game.worldX = Math.max(0, Math.min(game.sceneWidth - 16, game.worldX + dx));
		game.worldY = Math.max(0, Math.min(game.sceneHeight - 16, game.worldY + dy));
		resetView();
		if (!keyDown) {
			heldKey = 0;
		}
	}

	/**
	 * Draws the cutscene, or the scene's tiles with the player.
	 */
	static void drawScene(Graphics g) {
		Game game = canvas.game;
		int w = canvas.getWidth();
		g.setColor(0);
		g.fillRect(0, 0, w, canvas.getHeight());
		if (state == 8) {
			for (int y = 0; y < game.sceneHeight; y += 16) {
				for (int x = 0; x < game.sceneWidth; x += 16) {
					g.setColor(((x + y) & 16) == 0 ? 0x306030 : 0x407040);
					g.fillRect(x - viewX, y - viewY, 16, 16);
				}
			}
			int px = game.worldX - viewX;
			int py = game.worldY - viewY;
			g.setColor(0xFFFF00);
			g.fillRect(px + 2, py + 2, 12, 12);
			// A mark on the side that the player faces: 0 up, -1 left, 1 right, 2 down.
			g.setColor(0xFF0000);
			g.fillRect(px + 6 + game.direction % 2 * 5,
					py + 6 + ((game.direction & 1) == 0 ? game.direction - 1 : 0) * 5, 4, 4);
			drawOverlay(g, true, true);
		}
		g.setColor(0xFFFFFF);
		g.drawString(WorldMapMenu.worlds[game.worldIndex].name, w >> 1,
				state == 8 ? 2 : canvas.getHeight() >> 1, Graphics.TOP | Graphics.HCENTER);
	}

	static void drawLevelSelect(Graphics g) {
		String[] names = new String[WorldMapMenu.worlds.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = WorldMapMenu.worlds[i].name;
		}
		canvas.game.drawMenu(g, names, 10, 10, canvas.getWidth() - 20, canvas.getHeight() - 20,
				levelIndex);
	}

	/** Tiles to pixels. */
	static int convertX(int x) {
		return x * 16;
	}

	static int convertY(int y) {
		return y * 16;
	}

	/**
	 * Centres the view on the player.
	 */
	static void resetView() {
		viewX = canvas.game.worldX + 8 - (canvas.getWidth() >> 1);
		viewY = canvas.game.worldY + 8 - (canvas.getHeight() >> 1);
	}

	static void toggleSound() {
		musicOn = !musicOn;
		if (musicOn) {
			sound.playMusic(-1);
		} else {
			sound.stopMusic();
		}
	}

	final void requestRepaint() {
		canvas.repaint();
	}

	// ---------------------------------
	// Screens
	// ---------------------------------

	final void setScreen(GameScreen s) {
		canvas.screen = s;
		s.onShow();
	}

	final void setMenuMode(boolean mode) {
		menuMode = mode;
	}

	final void restoreScreen() {
		menuMode = false;
		setScreen(mainScreen);
	}

	/**
	 * Opens a yes/no question; GameCanvas takes its answer.
	 */
	final void showConfirm(String text) {
		question = text;
	}

	// ---------------------------------
	// Drawing
	// ---------------------------------

	/**
	 * Draws a framed box.
	 */
	static void drawPanel(Graphics g, int x, int y, int w, int h) {
		g.setColor(0x102040);
		g.fillRect(x, y, w, h);
		g.setColor(0xFFFFFF);
		g.drawRect(x, y, w - 1, h - 1);
	}

	/**
	 * Draws the soft-key labels in the bottom corners.
	 */
	static void drawOverlay(Graphics g, boolean left, boolean right) {
		g.setColor(0xFFFFFF);
		if (left) {
			g.drawString("Выбор", 0, canvas.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
		}
		if (right) {
			g.drawString("Назад", canvas.getWidth(), canvas.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	/**
	 * Draws the items in a panel, with the selected one marked and kept in view.
	 */
	final void drawMenu(Graphics g, String[] items, int x, int y, int w, int h, int selected) {
		drawPanel(g, x, y, w, h);
		int lineHeight = GameCanvas.font.getHeight();
		int rows = (h - 10) / lineHeight;
		int first = selected < rows ? 0 : selected - rows + 1;
		for (int i = first; i < items.length && i < first + rows; i++) {
			int itemY = y + 5 + (i - first) * lineHeight;
			if (i == selected) {
				g.setColor(0x4060C0);
				g.fillRect(x + 3, itemY, w - 6, lineHeight);
			}
			g.setColor(0xFFFFFF);
			g.drawString(items[i], x + 8, itemY, 0);
		}
	}
}
