/*
 * Drives the real main menu in the emulator with keys, checking for each item the Game.state it
 * opens, the pixels it draws and what its keys do.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.app.ui.Message;

public class MenuTest extends GameTest {

	@Test
	public void itemsStepAndWrapWithOtherGamesInRed() {
		// Passing the logo with -7 leaves the music off, as StartTest shows.
		startToMenu("memory", JAD, -7);
		int h = canvas.getHeight();
		assertEquals(0, countPixels(0xFF0000, 0, h));
		// Up from the first item wraps to "Выход", the seventh with Extended set.
		press(-3);
		press(-5);
		assertEquals(93, Game.state);
		// From the exit screen, -6 goes back to the menu; the three moves that follow must bring
		// some pure red onto the screen.
		press(-6);
		press(Canvas.KEY_NUM8);
		press(-4);
		press(Canvas.KEY_NUM6);
		assertTrue(countPixels(0xFF0000, 0, h) > 0);
		// The sleep lets the old canvas thread see exiting and end before the second start, which
		// waits for Game.canvas to change.
		canvas.quitGame();
		sleep(200);

		// Without Extended the menu holds six items: up wraps to "О компании".
		startToMenu("memory", null, -7);
		press(-1);
		press(-5);
		assertEquals(79, Game.state);
	}

	@Test
	public void newGameIntroIsSkippedIntoTheFirstWorld() {
		startToMenu("memory", JAD, -7);
		// The intro fade wraps its text itself and ends back on the menu.
		((MenuScreen) canvas.screen).beginIntroFade();
		waitUntil(() -> MenuScreen.pageLines != null);
		press(Canvas.KEY_NUM5);
		waitUntil(() -> Game.state == 21);
		choose(0);
		// Item 0 opens state 77 at once; its page starts with the intro text, and NUM5 moves on to
		// the cutscene.
		assertEquals(77, Game.state);
		waitUntil(() -> MenuScreen.pageLines != null);
		assertTrue(MenuScreen.pageLines[0].startsWith("Давным-давно"));
		press(Canvas.KEY_NUM5);
		waitUntil(() -> Game.state == 7);
		assertEquals(0, canvas.game.worldIndex);
		// Start tiles become pixels by times 16: a startX of 5 gives 80.
		assertEquals(Game.convertX(WorldMapMenu.worlds[0].startX), canvas.game.worldX);
		assertEquals(Game.convertY(WorldMapMenu.worlds[0].startY), canvas.game.worldY);
		waitUntil(() -> Game.state == 8);
	}

	@Test
	public void continueWithoutSaveShowsNoData() {
		startToMenu("memory", JAD, -7);
		// The checked band is one font line tall from mid-screen; with an empty "memory" store,
		// Continue keeps state 21 and only draws there.
		int middle = canvas.getHeight() / 2;
		int band = GameCanvas.font.getHeight();
		assertEquals(0, countPixels(0xFFFFFF, middle, middle + band));
		choose(1);
		assertEquals(21, Game.state);
		assertTrue(countPixels(0xFFFFFF, middle, middle + band) > 0);
	}

	@Test
	public void otherGamesRequestsTheThirdLinkAndQuits() throws Exception {
		List<String> messages = new Vector<String>();
		// Each emulator message's text is collected, and the link of the platform request appears
		// in one, followed by "]".
		Message.addListener((level, title, text, error) -> messages.add(text));
		startToMenu("memory", JAD, -7);
		choose(2);
		assertTrue(GameCanvas.exiting);
		waitUntil(() -> messages.toString().contains("http://localhost/games/3]"));

		// The JAD's link wins over exiturl.txt.
		File jad = File.createTempFile("game", ".jad");
		jad.deleteOnExit();
		// The copied JAD gets one extra property line, so only the link differs from the first
		// run.
		Files.write(jad.toPath(), (new String(Files.readAllBytes(new File(JAD).toPath()), "UTF-8")
				+ "Tj3Url: http://localhost/jad\n").getBytes("UTF-8"));
		startToMenu("memory", jad.getPath(), -7);
		choose(2);
		waitUntil(() -> messages.toString().contains("http://localhost/jad]"));
	}

	@Test
	public void settingsTurnTheMusicOnAndOffAndGoBack() {
		startToMenu("memory", JAD, -7);
		choose(3);
		assertEquals(80, Game.state);
		press(-4);
		// Right turns the music on with a started Player; fire turns it off and drops the player.
		assertTrue(Game.musicOn);
		assertEquals(Player.STARTED, Game.sound.player.getState());
		press(-5);
		assertFalse(Game.musicOn);
		assertNull(Game.sound.player);
		press(-2);
		press(-5);
		assertEquals(21, Game.state);
		// The cursor stays on settings, so fire reopens state 80, and -7 also goes back.
		press(-5);
		assertEquals(80, Game.state);
		press(-7);
		assertEquals(21, Game.state);
	}

	@Test
	public void helpIsWrappedScrollsAroundAndCloses() {
		startToMenu("memory", JAD, -7);
		choose(4);
		assertEquals(78, Game.state);
		waitUntil(() -> MenuScreen.pageLines != null);
		String[] lines = MenuScreen.pageLines;
		assertEquals("Управление:", lines[0]);
		// The help must run past the screen so scrolling is tested, and every wrapped line fits
		// the width minus 20.
		assertTrue(lines.length * GameCanvas.font.getHeight() > canvas.getHeight());
		for (int i = 0; i < lines.length; i++) {
			assertTrue(GameCanvas.font.stringWidth(lines[i]) <= canvas.getWidth() - 20);
		}
		press(-1);
		assertEquals(lines.length - 1, MenuScreen.linePos);
		press(-2);
		assertEquals(0, MenuScreen.linePos);
		press(-2);
		assertEquals(1, MenuScreen.linePos);
		press(-6);
		assertEquals(21, Game.state);
	}

	@Test
	public void aboutShowsTheAboutTextAndCloses() {
		startToMenu("memory", JAD, -7);
		choose(5);
		assertEquals(79, Game.state);
		// pageText holds the about page's whole text, unwrapped.
		assertEquals("Версия 1.0.0. Спасибо, что играете в нашу игру!", Game.pageText);
		press(-7);
		assertEquals(21, Game.state);
	}

	@Test
	public void exitScreenGoesBackOrQuits() {
		startToMenu("memory", JAD, -7);
		choose(6);
		assertEquals(93, Game.state);
		assertTrue(countPixels(0xFFFFFF, 0, canvas.getHeight()) > 0);
		// -6 goes back; fire reopens the exit screen because the cursor stays on item 6, and -7
		// then quits.
		press(-6);
		assertEquals(21, Game.state);
		press(-5);
		assertEquals(93, Game.state);
		press(-7);
		assertTrue(GameCanvas.exiting);
	}
}
