/**
 * Loads the scenes of /option/scene.txt: "@count=N", then one "@scene|@id=..|@w=..|@h=..|" line
 * for each scene, with sizes in tiles.
 */
public final class SceneLoader {

	/** Each scene's id, width and height. */
	static int[][] scenes;

	static void load(GameCanvas canvas) {
		String data = canvas.readResource("/option/scene.txt");
		int offset = data.indexOf("@count=") + 7;
		scenes = new int[Integer.parseInt(data.substring(offset, data.indexOf("\r\n", offset)))][];
		for (int i = 0; i < scenes.length; i++) {
			offset = data.indexOf("@scene|", offset) + 1;
			scenes[i] = new int[] { value(data, "@id=", offset), value(data, "@w=", offset),
					value(data, "@h=", offset) };
		}
	}

	private static int value(String data, String key, int offset) {
		int start = data.indexOf(key, offset) + key.length();
		return Integer.parseInt(data.substring(start, data.indexOf("|", start)));
	}
}
