import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Image and text helpers.
 */
public final class DrawUtil {

	/**
	 * Returns old when it is already loaded, else the image at path, or null when it can't be read.
	 */
	static Image loadImage(Image old, String path) {
		if (old != null) {
			return old;
		}
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Draws frame number frame of a strip of w x h frames.
	 */
	static void drawSprite(GameCanvas canvas, Graphics g, Image img, int x, int y, int w, int h,
			int frame) {
		g.drawRegion(img, frame * w, 0, w, h, Sprite.TRANS_NONE, x, y, 0);
	}

	static void drawText(GameCanvas canvas, Graphics g, String text, int x, int y, int anchor) {
		g.drawString(text, x, y, anchor);
	}

	/**
	 * Splits the text into lines no wider than width in GameCanvas.font, and at line ends. "\r" is
	 * dropped.
	 */
	static String[] wrapText(String text, int width, GameCanvas canvas) {
		Vector lines = new Vector();
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\r') {
				continue;
			}
			if (c == '\n' || GameCanvas.font.stringWidth(line.toString() + c) > width) {
				lines.addElement(line.toString());
				line.setLength(0);
			}
			if (c != '\n') {
				line.append(c);
			}
		}
		if (line.length() > 0) {
			lines.addElement(line.toString());
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
