import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's tunes, /music1.mid being the menu's.
 */
public final class Sound {

	Player player = null;

	/** The tune that playMusic(-1) plays again. */
	private int lastTune = 1;

	/**
	 * Plays tune id over and over; -1 plays the last tune again.
	 */
	final void playMusic(int id) {
		stopMusic();
		if (id != -1) {
			lastTune = id;
		}
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream("/music" + lastTune + ".mid"),
					"audio/midi");
			player.setLoopCount(-1);
			player.start();
		} catch (Exception e) {
		}
	}

	final void stopMusic() {
		if (player != null) {
			player.close();
			player = null;
		}
	}
}
