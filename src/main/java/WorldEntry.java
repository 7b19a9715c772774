/**
 * One world of /option/bigWorldMap.txt.
 */
public final class WorldEntry {

	String name;

	/** The scene that the world starts in. */
	int worldId;

	/** Start position in tiles. */
	int startX;
	int startY;

	/** 0 up, -1 left, 1 right, 2 down. */
	int direction;
}
