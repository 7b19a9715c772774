import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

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

		start("memory", JAD);
		Player[] logoMusic = new Player[1];
		waitUntil(() -> (logoMusic[0] = logoMusic()) != null);
		waitUntil(() -> passLogo(-7));
		assertFalse(Game.musicOn);
		assertNull(Game.sound.player);
		// The logo's tune, prefetched but never played, is closed with the logo.
		assertEquals(Player.CLOSED, logoMusic[0].getState());
	}

	private Player logoMusic() {
		try {
			Field music = LogoScreen.class.getDeclaredField("music");
			music.setAccessible(true);
			return canvas.screen instanceof LogoScreen ? (Player) music.get(canvas.screen) : null;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
