/*
 * Drives the game's front-end screens through the shared Game.state number: onKeyPressed and
 * drawScreen each switch on that value, so one state picks both how a key is handled and what is
 * painted, while onTick advances timers and moves state 0 on to the menu state 21 once the
 * background is loaded. From the menu the player reaches a scrolling intro (77), a resumed game,
 * an external link, settings (80), help (78), about (79) and an exit screen (93). Help, about and
 * settings store the state they came from and restore it on close. Text pages share the static
 * pageLines and linePos, and a null pageLines makes the next draw rewrap the text.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Kept as one shared instance: the constructor is private and getInstance creates it on first use.
 */
public final class MenuScreen implements GameScreen {

	/** 主类对象. */
	private GameCanvas canvas;
	/** 故事文字. */
	private String storyText = null;

	/** 菜单选项文字. */
	private String[] menuItems = { "Начать игру", "Продолжить", "Другие игры",
			"Настройки", "Помощь", "О компании", "Выход" };

	/** 随机游戏的图片文字列表. */
	private static String[] thumbNames = null;

	/** 随机游戏的URL列表. */
	private static String[] linkUrls = null;

	/** 随机游戏的介绍文字列表. */
	private static String[] introTexts = null;

	/** 链接地址. */
	private String platformUrl = "";

	/** 游戏介绍的文字. */
	private String[] textLines = null;

	/** 本类对象. */
	private static MenuScreen instance = null;

	/** 背景图. */
	private Image backgroundImage = null;
	/** 动画计时. */
	private static int frameTick = 0;

	/** 选中的菜单索引. */
	private int menuIndex = 0;

	/** 文字行. */
	static String[] pageLines = null;

	/** 当前首行索引. */
	static int linePos = 0;

	/** 下拉消隐宽度. */
	private int wipeWidth = 0;

	/** 滚动位置. */
	private int scrollY = 0;

	/** 设置界面光标索引. */
	private static int settingsIndex = 0;

	private int startIndex = 0;

	/** 菜单显示的数量. */
	private int menuCount = 6;

	/** 退出画面图片. */
	private Image exitLogo = null;
	/** 选择的图标. */
	private Image buttonIcon = null;
	/** 退出或链接按钮. */
	private Image buttonSprite = null;

	/** 无记录的提示延迟时间. */
	private byte noDataTimer = 0;
	/** 打开帮助或关于前的游戏状态. */
	private static int savedState = 0;

	/**
	 * menuCount decides how far the menu cursor wraps, so the seventh item (index 6, the exit
	 * screen) is reachable only when GameCanvas.extended is set.
	 */
	private MenuScreen(GameCanvas gameCanvas) {
		this.canvas = gameCanvas;

		if (GameCanvas.extended) {
			menuCount = 7;
		}
	}

	/**
	 * 单例模式.
	 */
	public static MenuScreen getInstance(GameCanvas gameCanvas) {
		// Once the instance exists, the canvas passed in later is ignored; onDestroy clears
		// instance so the following call builds a new one.
		if (instance == null) {
			instance = new MenuScreen(gameCanvas);
		}
		return instance;
	}

	public final void onShow() {

	}

	/**
	 * 滚动说明文字的按键处理.
	 */
	static void handlePageKey(int keyCode) {
		switch (keyCode) {
		case Canvas.KEY_NUM2:
		case -1:
			if (pageLines != null) {
				linePos--;

				if (linePos < 0) {
					linePos = pageLines.length - 1;
				}
			}
			break;

		case Canvas.KEY_NUM8:
		case -2:
			if (pageLines != null) {
				linePos++;

				if (linePos > pageLines.length - 1) {
					linePos = 0;
				}
			}
			break;

		// Closing clears the page text and its wrapped lines and returns to savedState, which
		// openHelp or the about option recorded before switching.
		case -5:
		case -6:
		case -7:
		case Canvas.KEY_NUM5:
			Game.pageText = null;
			pageLines = null;
			Game.state = savedState;
			break;
		}

	}

	/**
	 * 清除图片资源.
	 */
	private void releaseImages() {
		// Drops the exit-screen images so they can be collected; choosing the exit item reloads
		// them through DrawUtil.loadImage.
		buttonIcon = null;
		exitLogo = null;
		buttonSprite = null;
		System.gc();
	}

	public final void onKeyPressed(int keyCode) {
		// 处理键盘事件
		switch (Game.state) {
		// 菜单界面
		case 21:
			// Only one menu item is shown, so left/up and right/down both step the cursor,
			// wrapping within menuCount: from 0, stepping back gives 5, or 6 when extended.
			switch (keyCode) {
			case -3:
			case -1:
			case Canvas.KEY_NUM2:
			case Canvas.KEY_NUM4:
				menuIndex--;
				if (menuIndex < 0) {
					menuIndex = menuCount - 1;
				}
				break;
			case -4:
			case -2:
			case Canvas.KEY_NUM8:
			case Canvas.KEY_NUM6:
				menuIndex++;
				if (menuIndex >= menuCount) {
					menuIndex = 0;
				}
				break;
			case -5:
			case -6:
			case Canvas.KEY_NUM5:
				switch (menuIndex) {
				case 0:
					Game.newGame = true;
					// The result is not used here; the call only opens the record store (creating
					// it if absent) and closes it again.
					hasSavedRecord();
					// 开始新的游戏
					Game.levelIndex = 0;
					// The first character of the intro resource is dropped, as the replay in
					// states 81 and 82 also does.
					storyText = canvas.readResource("/intro");
					storyText = storyText.substring(1, storyText
							.length());
					// 在本界面显示新游戏的简介
					Game.state = 77;
					// A null pageLines and the reset scroll make drawScreen wrap storyText afresh,
					// and wipeWidth 10 gives 11 wipe frames (10 down to 0) before the text starts.
					pageLines = null;
					scrollY = 0;
					wipeWidth = 10;
					break;
				case 1:
					// 继续
					if (hasSavedRecord()) {
						// 有游戏记录, 则继续游戏.
						canvas.nextAction = 10;
						// The pending canvas action is set to 10 and applied at once, before
						// canvas.game.continueGame runs.
						canvas.applyPending();
						canvas.game.continueGame();
					} else {
						// 没有游戏记录, 则不能继续游戏.
						noDataTimer = 30;
					}
					break;
				case 2:
					// 其它游戏/开启新窗口.
					try {
						// Opens the third link loaded by loadExitLinks; a
						// ConnectionNotFoundException is swallowed and the game quits either way.
						System.out.println(linkUrls[2]);
						canvas.midlet.platformRequest(linkUrls[2]);
					} catch (ConnectionNotFoundException e) {
					}

					GameCanvas.exiting = true; // 标识退出游戏的状态
					try {
						// 停止游戏
						canvas.quitGame();
					} catch (Exception e) {
					}
					break;
				case 3:
					// 进入设置
					openSettings(Game.state);
					break;
				case 4:
					// 进入帮助说明
					openHelp(canvas);
					break;
				case 5:
					// 进入关于
					savedState = Game.state;
					// Takes the text between the '=' after "@about" and the next CRLF: a resource
					// line "@about=Hello\r\n" gives "Hello".
					String text = canvas.readResource("/tt");
					int start = text.indexOf("@about", 0);
					int end = text.indexOf("=", start);
					int end2 = text.indexOf("\r\n", end);
					Game.pageText = text.substring(end + 1, end2);
					Game.state = 79;
					pageLines = null;
					break;
				case 6:
					// 加载游戏出口需要的图像
					exitLogo = DrawUtil.loadImage(exitLogo, "/logo/exit.png");
					buttonIcon = DrawUtil.loadImage(buttonIcon,
							"/logo/button.png");
					buttonSprite = DrawUtil.loadImage(buttonSprite,
							"/logo/button.png");
					// platformUrl is the link that states 115 and 116 open, and the exit text is
					// wrapped to the screen width minus 10 pixels.
					platformUrl = linkUrls[1];
					// 游戏出口的简介
					textLines = DrawUtil.wrapText(introTexts[1], canvas
							.getWidth() - 10, Game.canvas);
					// 当前界面显示退出
					Game.state = 93;
					break;
				}
				break;
			}
			break;
		// Settings, help and about each have their own key handlers.
		case 80:
			handleSettingsKey(keyCode);
			break;
		case 79:
		case 78:
			// 滚动说明文字
			handlePageKey(keyCode);
			break;

		// Skipping sets scrollY to -9999, which is below -900 so no more lines are drawn, and
		// below the end threshold of any text shorter than about 10000 pixels, so the next draw
		// ends the scroll.
		case 77:
		case 81:
		case 82:
			switch (keyCode) {
			case Canvas.KEY_NUM5:
			case -5:
			case -6:
			case -7:
				// 不管是什么条件下，都可以直接跳过
				scrollY = -9999; // 跳过文字显示
				break;
			}
			break;

		case 93:
			// 退出游戏
			switch (keyCode) {
			// The right soft key quits at once; the left one frees the exit images and returns to
			// the menu.
			case -7:
				try {
					canvas.quitGame();
				} catch (Exception e) {
				}
				break;
			case -6:
				releaseImages();
				Game.state = 21;
				break;
			}
			break;

		// Both soft keys quit; the left one also asks the platform to open platformUrl after the
		// quit call.
		case 115:
			switch (keyCode) {
			case -7:
				try {
					canvas.quitGame();
				} catch (Exception e) {
				}
				break;
			case -6:
				try {
					canvas.quitGame();
				} catch (Exception e) {
				}
				try {
					canvas.midlet.platformRequest(platformUrl);
				} catch (ConnectionNotFoundException err) {
				}
				break;
			}
			break;

		// The right soft key opens platformUrl, marks the game as exiting and quits; the left one
		// goes back to the menu.
		case 116:
			switch (keyCode) {
			case -7:
				try {
					canvas.midlet.platformRequest(platformUrl);
				} catch (ConnectionNotFoundException err) {
				}
				GameCanvas.exiting = true; // 表示将退出游戏
				try {
					canvas.quitGame();
				} catch (Exception e) {
				}
				break;
			case -6:
				releaseImages();
				Game.state = 21;
				break;
			}
			break;
		}
	}

	/**
	 * 是否有记录.
	 */
	private static boolean hasSavedRecord() {
		// Opens the store named recordPrefix plus "Game", creating it if absent, and gives true
		// only when it holds at least one record. Any RecordStore exception yields false, and both
		// normal paths close the store.
		try {
			// 有保存的记录
			RecordStore rs = RecordStore.openRecordStore(GameCanvas.recordPrefix
					+ "Game", true);
			if (rs.getNumRecords() > 0) {
				rs.closeRecordStore();
				return true;
			}
			rs.closeRecordStore();
		} catch (Exception err) {
		}
		return false;
	}

	public final void onHide() {

	}

	/**
	 * 打开帮助文件.
	 */
	static void openHelp(GameCanvas gameCanvas) {
		// Stores the caller's state so closing the page returns there; the first character of the
		// help resource is dropped and a null pageLines makes drawHelp rewrap.
		savedState = Game.state;
		String text = gameCanvas.readResource("help");
		Game.pageText = text.substring(1, text.length());
		Game.state = 78;
		pageLines = null;
	}

	/**
	 * The panel is inset 5 pixels on each side: on a 176x208 screen it is 166x198 at (5, 5), and
	 * text wraps to 156 pixels.
	 */
	static void drawHelp(Graphics g) {
		int canvasWidth;
		int canvasHeight;
		int x;
		int y;

		// 绘制说明文字
		canvasHeight = Game.canvas.getHeight() - 10;
		canvasWidth = Game.canvas.getWidth() - 10;

		x = (Game.canvas.getWidth() - canvasWidth) >> 1;
		y = (Game.canvas.getHeight() - canvasHeight) >> 1;
		int lineHeight = Game.canvas.font.getHeight(); // 字体高

		Game.drawPanel(g, x, y, canvasWidth, canvasHeight);

		if (pageLines == null) {
			// 分行
			pageLines = DrawUtil.wrapText(Game.pageText, canvasWidth - 10,
					Game.canvas);

			linePos = 0;
		}

		// 上下光标
		if (linePos > 0) {
			DrawUtil.drawSprite(Game.canvas, g, Game.arrowSprite, x
					+ ((canvasWidth - 14) >> 1), y + frameTick / 6
					% 2, 14, 8, 0);
		}
		if (linePos < pageLines.length - 1) {
			DrawUtil.drawSprite(Game.canvas, g, Game.arrowSprite, x
					+ ((canvasWidth - 14) >> 1), y
					+ canvasHeight - 8 - frameTick / 6
					% 2, 14, 8, 1);
		}

		// count is how many whole lines fit, and lineSpacing the pixels left over, half used as
		// top padding: 198 high with 16-pixel lines gives 195 / 16 = 12 lines, 3 spare and a
		// 1-pixel offset.
		int count = (canvasHeight - 3) / lineHeight;
		int lineSpacing = canvasHeight - 3 - count * lineHeight;
		g.setColor(255, 255, 255);
		for (int i = 0; i < count; ++i) {
			if (linePos + i < pageLines.length) {
				DrawUtil.drawText(Game.canvas, g, pageLines[linePos + i],
						x + 5, y + 3 + i * lineHeight + lineSpacing / 2,
						0);
			}
		}
		Game.drawOverlay(g, true, true);
	}

	/**
	 * 绘制带描边的文字.
	 */
	private static void drawShadowText(Graphics g, String text, int x, int y,
			int outlineColor, int textColor) {
		// The text is drawn four times offset by one pixel in the outline colour, then once on top
		// in the text colour, and the caller's colour is restored.
		int oldColor = g.getColor();
		g.setColor(outlineColor);
		g.drawString(text, x - 1, y, 0);
		g.drawString(text, x + 1, y, 0);
		g.drawString(text, x, y - 1, 0);
		g.drawString(text, x, y + 1, 0);
		g.setColor(textColor);
		g.drawString(text, x, y, 0);
		g.setColor(oldColor);
	}

	public final void drawScreen(Graphics g) {
		// 绘制界面
		switch (Game.state) {
		// Draws the centred background, then a single bar 10 pixels above the bottom, sized from a
		// fixed string's width, with icon arrows on both sides framing the selected item.
		case 21:
			int oldColor = g.getColor();
			// 绘制背景图像
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
			g.drawImage(backgroundImage, (canvas.getWidth() - backgroundImage
					.getWidth()) / 2, (canvas.getHeight() - backgroundImage
					.getHeight()) / 2, 0);

			// List options
			// 根据文字长度确定背景框条的宽度
			int list_width = GameCanvas.font.stringWidth("QQ游戏中心") + 10;
			int list_height = 10 + GameCanvas.font.getHeight();
			int list_x = ((canvas.getWidth() - list_width) >> 1);
			int list_y = (canvas.getHeight() - list_height - 10);
			Game.drawPanel(g, list_x, list_y, list_width, list_height);
			DrawUtil.drawSprite(canvas, g, Game.iconSprite, list_x - 5 - 8,
					list_y + 5, 8, 14, 0);

			// 菜单文字
			if (menuItems[menuIndex].equals("Другие игры")) {
				g.setColor(0xFF0000);
			} else {
				g.setColor(255, 255, 255);
			}
			g.drawString(menuItems[menuIndex],
					(canvas.getWidth() - GameCanvas.font.stringWidth(menuItems[menuIndex])) >> 1,
					list_y + 5, 0);

			g.setColor(oldColor);

			DrawUtil.drawSprite(canvas, g, Game.iconSprite, list_x + list_width + 5,
					list_y + 5, 8, 14, 1);

			// 无记录
			if (noDataTimer > 0) {
				g.setColor(0xFFFFFF);
				g.drawString("Нет данных",
						(canvas.getWidth() - GameCanvas.font.stringWidth("Нет данных")) >> 1, canvas
								.getHeight() >> 1, 0);
				noDataTimer--;
			}
			g.setColor(oldColor);
			break;

		case 7:
			Game.drawScene(g);
			break;
		case 15:
			Game.drawLevelSelect(g);
			break;
		case 8:
			Game.drawScene(g);
			break;
		// The wipe runs over ceil(width / 10) columns: a 176-pixel screen gives 17 + 1 = 18. While
		// wipeWidth is 0 or more, each frame draws strips that wide and returns before any text.
		case 77:
			oldColor = g.getColor();
			// 黑色背景
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

			int canvasWidth = canvas.getWidth() - 10;

			// 下拉消隐画面宽度
			int wipeColumns = canvas.getWidth() / 10;
			if (canvas.getWidth() % 10 != 0) {
				wipeColumns++;
			}

			if (wipeWidth >= 0) {
				for (int i = 0; i < wipeColumns; ++i) {
					g.fillRect(i * 10, 0, wipeWidth, 5);
				}
				wipeWidth--;
				return;
			}
			int viewHeight = canvas.getHeight() - 5;

			// 将简介文字分行
			if (pageLines == null) {
				pageLines = DrawUtil.wrapText(storyText, canvasWidth,
						Game.canvas);

				linePos = 0;
				scrollY = canvas.getHeight();
			}

			// 左对齐
			int txtX = (canvas.getWidth() - canvasWidth) >> 1;

			// Only lines whose top lies between 5 minus the font height and the screen height plus
			// the font height are drawn, clipped to keep the top 5 pixels clear.
			if (scrollY > -900) {
				g.setClip(0, 5, canvas.getWidth(), viewHeight);
				g.setColor(255, 255, 255);
				for (int i = 0; i < pageLines.length; ++i) {
					if (((scrollY + i * GameCanvas.font.getHeight()) > (5 - GameCanvas.font
							.getHeight()))
							&& ((scrollY + i * GameCanvas.font.getHeight()) < (canvas
									.getHeight() + GameCanvas.font.getHeight()))) {
						g.drawString(pageLines[linePos + i], txtX, scrollY
								+ i * GameCanvas.font.getHeight(), 0);
					}
				}
				g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
			}

			scrollY -= 2;

			// The scroll, moving 2 pixels a frame, ends once the last line has passed the top: 20
			// lines of 16 pixels need scrollY below 5 - 320 = -315. Then the text is freed and
			// nextAction 0 is left for the canvas.
			if (scrollY < 5 - pageLines.length * GameCanvas.font.getHeight()) {
				pageLines = null;
				storyText = null;
				canvas.nextAction = 0;
			}
			Game.drawOverlay(g, true, true);

			g.setColor(oldColor);
			break;
		// Same wipe and scroll as state 77, but on finishing it asks the canvas for action 1 with
		// state 21 as the next state.
		case 81:
		case 82:
			oldColor = g.getColor();
			// 黑色背景
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

			canvasWidth = canvas.getWidth() - 10;

			// 下拉消隐画面宽度
			wipeColumns = canvas.getWidth() / 10;
			if (canvas.getWidth() % 10 != 0) {
				wipeColumns++;
			}

			if (wipeWidth >= 0) {
				for (int i = 0; i < wipeColumns; ++i) {
					g.fillRect(i * 10, 0, wipeWidth, 5);
				}
				wipeWidth--;
				return;
			}

			viewHeight = canvas.getHeight() - 5;

			// Wraps the intro, without its first character, as a new game does for state 77.
			if (pageLines == null) {
				pageLines = DrawUtil.wrapText(canvas.readResource("/intro")
						.substring(1), canvasWidth, Game.canvas);
				linePos = 0;
				scrollY = canvas.getHeight();
			}

			// 左对齐
			txtX = (canvas.getWidth() - canvasWidth) >> 1;

			if (scrollY > -900) {
				g.setClip(0, 5, canvas.getWidth(), viewHeight);
				g.setColor(255, 255, 255);
				for (int i = 0; i < pageLines.length; ++i) {
					if (((scrollY + i * GameCanvas.font.getHeight()) > (5 - GameCanvas.font
							.getHeight()))
							&& ((scrollY + i * GameCanvas.font.getHeight()) < (canvas
									.getHeight() + GameCanvas.font.getHeight()))) {
						g.drawString(pageLines[linePos + i], txtX, scrollY
								+ i * GameCanvas.font.getHeight(), 0);
					}
				}
				g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
			}

			scrollY -= 2;

			if (scrollY < 5 - pageLines.length * GameCanvas.font.getHeight()) {
				pageLines = null;
				canvas.nextAction = 1;
				canvas.nextState = 21;
			}

			Game.drawOverlay(g, true, true);

			g.setColor(oldColor);
			break;
		// Draws the sound question centred, with one label at the bottom left, one at the bottom
		// right and one centred between them.
		case 0:
			// 询问是否开启声音
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
			g.setColor(255, 255, 255);
			int promptHeight = GameCanvas.font.getHeight();
			String prompt = "Включить звук?";
			g.drawString(prompt,
					(canvas.getWidth() - GameCanvas.font.stringWidth(prompt)) >> 1,
					(canvas.getHeight() - promptHeight) >> 1, 0);
			g.drawString("Быть", 0, canvas.getHeight() - promptHeight, 0);
			String noText = "Нет";
			g.drawString(noText, canvas.getWidth() - GameCanvas.font.stringWidth(noText),
					canvas.getHeight() - promptHeight, 0);
			String muteText = "Без звука";
			g.drawString(muteText,
					(canvas.getWidth() - GameCanvas.font.stringWidth(muteText)) >> 1,
					canvas.getHeight() - promptHeight, 0);
			break;
		case 78:
		case 79:
			drawHelp(g);
			break;
		case 93:
		case 115:
		case 116:
			// The exit text block is centred vertically with a line height of the font height plus
			// 1: 4 lines of 15-pixel font make 64 pixels, starting at y 72 on a 208-pixel screen.
			oldColor = g.getColor();
			g.setColor(0);
			g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

			if (exitLogo != null) {
				g.drawImage(exitLogo, (canvas.getWidth() - exitLogo.getWidth()) >> 1,
						(canvas.getHeight() - exitLogo.getHeight()) >> 1, 0);
			}
			// 文字框
			int line_height = GameCanvas.font.getHeight() + 1;
			int display_y = (canvas.getHeight() - textLines.length
					* line_height) >> 1;
			for (int i = 0; i < textLines.length; ++i) {
				drawShadowText(
						g,
						textLines[i],
						((canvas.getWidth() - GameCanvas.font.stringWidth(textLines[i])) >> 1),
						(display_y + i * line_height), 0xFFFFFF, 0);
			}

			// The two 40x17 buttons use sprite frames 2 and 3 in state 115 and frames 1 and 0 in
			// states 93 and 116.
			if (Game.state == 115) {
				DrawUtil.drawSprite(canvas, g, buttonSprite, 0, canvas
						.getHeight()
						- 17, 40, 17, 2);
				DrawUtil.drawSprite(canvas, g, buttonSprite, canvas
						.getWidth()
						- 40, canvas.getHeight() - 17,
						40, 17, 3);
			} else {
				DrawUtil.drawSprite(canvas, g, buttonSprite, 0, canvas
						.getHeight()
						- 17, 40, 17, 1);
				DrawUtil.drawSprite(canvas, g, buttonSprite, canvas
						.getWidth()
						- 40, canvas.getHeight() - 17,
						40, 17, 0);
			}
			g.setColor(oldColor);
			break;
		case 80:
			drawMusicSettings(g);
			break;
		}
	}

	/**
	 * Clearing instance lets getInstance build a fresh screen next time.
	 */
	public final void onDestroy() {
		// 释放内容
		backgroundImage = null;
		pageLines = null;
		instance = null;
		System.gc();
	}

	public final void onTick() {
		// frameTick wraps after 1000 so it stays small; it only drives the arrow bobbing.
		if (++frameTick > 1000) {
			frameTick = 0;
		}

		switch (Game.state) {
		// State 0 lasts one tick: loadMainMenu switches to the menu state 21.
		case 0:
			// 进入主菜单
			loadMainMenu();
			break;
		case 7:
			Game.updateCutscene();
			break;
		case 8:
			Game.updateScene();
			break;
		case 80:
			if (++Game.tick > 1000) {
				Game.tick = 0;
			}
			break;
		}
	}

	/**
	 * Resets the cursor, loads the background, and plays track 1 or stops the music according to
	 * Game.musicOn.
	 */
	private void loadMainMenu() {
		// 显示主菜单
		menuIndex = 0;

		// 加载图片
		backgroundImage = DrawUtil.loadImage(backgroundImage, "/mainmenu/main.png");
		if (Game.musicOn) {
			Game.sound.playMusic(1);
		} else {
			Game.sound.stopMusic();
		}
		Game.state = 21;
	}

	/**
	 * 进入主菜单.
	 */
	final void showMainMenu() {
		loadMainMenu();
	}

	/**
	 * 重置状态.
	 */
	static void resetState() {
		// The next onTick then loads the main menu.
		Game.state = 0;
	}

	/**
	 * 绘制音乐设置界面.
	 */
	static void drawMusicSettings(Graphics g) {
		int color;
		color = g.getColor();

		int height = GameCanvas.font.getHeight(); // 文字高

		// 两行文字的背景框高度
		int bar_height = 10 + (height << 1);
		int bar_x = ((Game.canvas.getWidth() - 140) >> 1);
		int bar_y = (Game.canvas.getHeight() - bar_height) >> 1;

		g.setColor(0);
		g.fillRect(0, 0, Game.canvas.getWidth(), Game.canvas.getHeight());

		bar_x += 20;

		g.setColor(0xFFFFFF);

		String text = "Музыка";
		g.drawString(text, bar_x, bar_y + 5, 0);
		bar_x += 10 + 60;

		// 渲染左箭头
		if (settingsIndex == 0) {
			DrawUtil.drawSprite(Game.canvas, g, Game.iconSprite, bar_x
					+ Game.tick / 5 % 2, (bar_y + 5)
					+ ((height - Game.iconSprite.getHeight()) >> 1), 8, 14,
					0);
		}

		bar_x += 10;
		if (Game.musicOn) {
			text = "Открыто";
		} else {
			text = "Близко";
		}

		g.drawString(text, bar_x, bar_y + 5, 0);
		bar_x += Game.canvas.font.stringWidth(text) + 2;

		// 渲染右箭头
		if (settingsIndex == 0) {
			DrawUtil.drawSprite(Game.canvas, g, Game.iconSprite, bar_x - Game.tick
					/ 5 % 2, (bar_y + 5)
					+ ((height - Game.iconSprite.getHeight()) >> 1), 8, 14,
					1);
		}

		// Back option
		g.drawString("Вернуться", ((Game.canvas.getWidth() - 140) >> 1) + 20, (bar_y + 5)
				+ height, 0);
		// 新的图像箭头
		g.drawImage(Game.backIcon, ((Game.canvas.getWidth() - 140) >> 1)
				+ 3 + Game.tick / 5 % 2, (bar_y + 5)
				+ ((height - Game.backIcon.getHeight()) >> 1)
				+ settingsIndex * height, 0);
		Game.drawOverlay(g, true, true);
		g.setColor(color);
	}

	/**
	 * 打开设置界面.
	 */
	static void openSettings(int oldState) {
		// The calling state is kept in Game.returnState, which both the back row and the right
		// soft key restore.
		Game.returnState = oldState;
		Game.state = 80;
		settingsIndex = 0;
	}

	/**
	 * 处理设置界面的按键.
	 */
	static void handleSettingsKey(int keyCode) {
		// Two rows wrap into each other, 0 and 1. Left/right toggle the music only on row 0;
		// confirm toggles it on row 0 and goes back on row 1.
		switch (keyCode) {
		case Canvas.KEY_NUM2:
		case -1:
			settingsIndex--;
			if (settingsIndex < 0) {
				settingsIndex = 1;
			}
			break;
		case Canvas.KEY_NUM8:
		case -2:
			settingsIndex++;
			if (settingsIndex > 1) {
				settingsIndex = 0;
			}
			break;
		case -4:
		case Canvas.KEY_NUM6:
		case -3:
		case Canvas.KEY_NUM4:
			// 左右键切换音乐开关
			if (settingsIndex == 0) {
				Game.musicOn = !Game.musicOn;
				if (Game.musicOn) {
					Game.sound.playMusic(-1);
				} else {
					Game.sound.stopMusic();
				}
			}
			break;

		case -5:
		case -6:
		case Canvas.KEY_NUM5:
			switch (settingsIndex) {
			case 0:
				// 不同的设置分开处理
				Game.musicOn = !Game.musicOn;
				if (Game.musicOn) {
					Game.sound.playMusic(-1);
				} else {
					Game.sound.stopMusic();
				}
				break;
			case 1:
				// 返回
				Game.state = Game.returnState;
				break;
			}
			break;
		case -7:
			Game.state = Game.returnState;
			break;
		}
	}

	/**
	 * 切换到文字滚动状态.
	 */
	final void beginIntroFade() {
		// Restarts the wipe and intro scroll in state 82, which returns to the menu when the
		// scroll ends.
		Game.state = 82;
		pageLines = null;
		scrollY = 0;
		wipeWidth = 10;
	}

	/**
	 * 切换到状态 1 并重置文字滚动.
	 */
	final void beginGameFade() {
		// Sets state 1 and resets the wrapped lines, scroll and wipe so a later scroll starts from
		// the top.
		Game.state = 1;
		pageLines = null;
		scrollY = 0;
		wipeWidth = 10;
	}

	/**
	 * 加载随机游戏的所有数据.
	 */
	static void loadExitLinks(GameCanvas gameCanvas) {
		// 动态读取游戏中心的链接

		// 游戏中心链接
		String prop = gameCanvas.midlet
				.getAppProperty("GameCenterUrl");
		// The "GameCenterUrl" application property, when present, replaces GameCanvas.centerUrl.
		if (prop != null) {
			GameCanvas.centerUrl = prop;
		}
		System.out.println(GameCanvas.centerUrl);

		// 读取游戏出口的资源
		String text = gameCanvas.readResource("/exiturl.txt");
		// The resource holds "@count=N" then N groups of "@img=", "@url=" and "@intro=" lines,
		// each value running from the '=' to the next CRLF; "@count=2\r\n" makes the arrays two
		// long.
		int start = text.indexOf("@count", 0);
		int end = text.indexOf("=", start);
		int end2 = text.indexOf("\r\n", end);

		// 读取数量值
		int count = Integer.parseInt(text.substring(end + 1, end2));

		thumbNames = new String[count];
		linkUrls = new String[count];
		introTexts = new String[count];

		for (int i = 0; i < count; ++i) {
			// 读取图片名
			start = text.indexOf("@img=", end2);
			end = text.indexOf("=", start);
			end2 = text.indexOf("\r\n", end);
			String img = text.substring(end + 1, end2);

			// 读取地址
			start = text.indexOf("@url=", end);
			end = text.indexOf("=", start);
			end2 = text.indexOf("\r\n", end);
			String url = text.substring(end + 1, end2);

			// 读取介绍文字
			start = text.indexOf("@intro=", end);
			end = text.indexOf("=", start);
			end2 = text.indexOf("\r\n", end);
			String intro = text.substring(end + 1, end2);

			thumbNames[i] = img;

			// 读取实际的链接
			prop = "Tj" + (i + 1) + "Url";
			linkUrls[i] = gameCanvas.midlet.getAppProperty(prop);
			if (linkUrls[i] == null) {
				linkUrls[i] = url;
			}
			System.out.println(linkUrls[i]);

			introTexts[i] = intro;
		}
	}
}
