/**
 * A screen that the canvas shows: the logo or the menu.
 */
public interface GameScreen {

	/**
	 * Called when the screen becomes the canvas's current screen.
	 */
	void onShow();
}
