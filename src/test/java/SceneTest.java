/*
 * Plays the scene and world map in the emulator: movement and its edge clamps, saving with -7 and
 * resuming after a restart, the world map's yes/no question and travel, and the data files and
 * save record.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SceneTest extends GameTest {

	@Test
	public void playerStopsAtTheEdgesAndContinueResumesTheSaveAfterRestart() {
		// The "file" store lets the save outlive the restart below.
		startToScene("file");
		Game game = canvas.game;
		int x = game.worldX;
		hold(-4, 300);
		assertTrue(game.worldX > x);
		// While the key is held, updateScene keeps heldKey, so the player moves 4 pixels each 50
		// ms tick until clamped; a scene 8 tiles high is 128 pixels, which makes 112 the lowest
		// worldY.
		holdUntil(-3, () -> game.worldX == 0);
		assertEquals(0, game.worldX);
		holdUntil(Canvas.KEY_NUM8, () -> game.worldY == game.sceneHeight - 16);
		assertEquals(game.sceneHeight - 16, game.worldY);
		// -7 copies the position into the session, saves it and returns to the menu.
		press(-7);
		waitUntil(() -> Game.state == 21);
		canvas.quitGame();
		sleep(200);

		startToMenu("file", JAD, -7);
		// Continue (item 1) loads the save and enters state 7 at the saved edge position in world
		// 0.
		choose(1);
		assertEquals(7, Game.state);
		assertEquals(0, canvas.game.worldIndex);
		assertEquals(0, canvas.game.worldX);
		assertEquals(canvas.game.sceneHeight - 16, canvas.game.worldY);
	}

	@Test
	public void worldMapAsksThenTravelsToTheWorldsStart() {
		startToScene("memory");
		Game game = canvas.game;
		// -6 opens the world map with travel on; -7 then closes the question with no travel.
		press(-6);
		waitUntil(() -> Game.screenState == 72);
		press(-1);
		press(-5);
		assertEquals("是否前往 Море ?", game.question);
		press(-7);
		assertNull(game.question);
		assertEquals(72, Game.screenState);
		press(-2);
		press(Canvas.KEY_NUM8);
		press(Canvas.KEY_NUM5);
		assertEquals("是否前往 Пустыня ?", game.question);
		// -6 answers yes, sets Game.confirmed, and travels to world 1's start: tiles (5, 1) are
		// pixels (80, 16), with the view centred so viewX is worldX + 8 minus half the width.
		press(-6);
		assertEquals(92, Game.screenState);
		assertEquals(7, Game.state);
		assertEquals(1, game.worldIndex);
		assertEquals(Game.convertX(5), game.worldX);
		assertEquals(Game.convertY(1), game.worldY);
		assertEquals(game.worldX + 8 - canvas.getWidth() / 2, Game.viewX);
		waitUntil(() -> Game.state == 8);
	}

	@Test
	public void worldListViewGoesBackUnchangedAndZeroTurnsTheMusicOnAndOff() {
		startToScene("memory");
		Game game = canvas.game;
		int y = game.worldY;
		// The star key opens the map with travel off: '0' toggles the music, choosing a world
		// changes nothing, and -7 returns to the scene, where moving still works.
		press(Canvas.KEY_STAR);
		waitUntil(() -> Game.screenState == 72);
		press('0');
		assertTrue(Game.musicOn);
		assertEquals(Player.STARTED, Game.sound.player.getState());
		press('0');
		assertFalse(Game.musicOn);
		press(-2);
		press(-5);
		assertEquals(92, Game.screenState);
		assertEquals(0, game.worldIndex);
		press(Canvas.KEY_STAR);
		waitUntil(() -> Game.screenState == 72);
		press(-7);
		assertEquals(92, Game.screenState);
		assertEquals(8, Game.state);
		hold(-1, 300);
		assertTrue(game.worldY < y);
	}

	@Test
	public void worldDataAndTheSaveRecordAreRead() throws Exception {
		startToMenu("memory", JAD, -7);
		WorldEntry[] worlds = WorldMapMenu.worlds;
		assertEquals(4, worlds.length);
		assertEquals("Пустыня", worlds[1].name);
		assertEquals(3, worlds[2].worldId);
		assertEquals(1, worlds[2].startX);
		assertEquals(8, worlds[2].startY);
		int[] directions = { 2, -1, 1, 0 };
		for (int i = 0; i < worlds.length; i++) {
			assertEquals(directions[i], worlds[i].direction);
		}
		// Scene 2's row holds id 3, 8 tiles wide and 24 high; world 2's worldId is also 3.
		assertArrayEquals(new int[] { 3, 8, 24 }, SceneLoader.scenes[2]);

		Session session = new Session();
		session.menuIndex = 1;
		session.world = 2;
		session.x = 48;
		session.y = 96;
		// Two saves leave one record, and loading reads back the second save's world 3.
		StateKeeper.apply(session);
		session.world = 3;
		StateKeeper.apply(session);
		RecordStore rs = RecordStore.openRecordStore(GameCanvas.recordPrefix + "Game", false);
		assertEquals(1, rs.getNumRecords());
		rs.closeRecordStore();
		StateLoader.load(canvas);
		assertEquals(1, canvas.game.session.menuIndex);
		assertEquals(3, canvas.game.session.world);
		assertEquals(48, canvas.game.session.x);
		assertEquals(96, canvas.game.session.y);
	}
}
