import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class StartTest extends GameTest {

	@Test
	public void logoWaitsForTheMusicChoiceThenOpensTheMenu() {
		start("memory", JAD);
		// Taken only once the prompt shows, after 21 ticks: this early "off" is ignored.
		press(-7);
		waitUntil(() -> passLogo(-6));
		assertTrue(Game.musicOn);
		assertEquals(Player.STARTED, Game.sound.player.getState());
		canvas.quitGame();
		sleep(200);

		startToMenu("memory", JAD, -7);
		assertFalse(Game.musicOn);
		assertNull(Game.sound.player);
	}
}
