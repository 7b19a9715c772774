/**
 * The state of a game in progress, as StateKeeper saves it.
 */
public final class Session {

	int menuIndex;

	/** The world's index in WorldMapMenu.worlds. */
	int world;

	/** The player's position in pixels. */
	int x;
	int y;
}
