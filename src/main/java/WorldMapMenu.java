/*
 * Runs a world-selection menu whose state is held entirely in static fields. `loadWorldData`
 * parses a text resource into the `worlds` array. `showWorldMap` enters menu mode, creates the
 * instance if none exists, saves the session's menu index and sets `screenState` to 72.
 * `paintWorldList` draws the world names with the current selection. `handleKey` moves the
 * selection with wraparound; in mode 1 it asks for confirmation and then restores the saved state
 * and enters the chosen world, and otherwise it leaves the menu.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class WorldMapMenu {

	/**
	 * Filled by `loadWorldData`; `selected` indexes into it.
	 */
	static WorldEntry[] worlds;
	
	static WorldMapMenu instance;
	
	private static Game game;
	
	private static int selected = 0;
	private static int mode = 0;
	/**
	 * `screenState` and session menu index to restore when the menu closes.
	 */
	private static int savedState = -1;
	private static int savedIndex = 0;
	
	/**
	 * `savedState` receives the `gameState` argument of `showWorldMap`.
	 */
	private WorldMapMenu(Game g, int worldIndex, int id, int mapMode, int state) {
		savedState = state;
		game = g;
		mode = mapMode;
		selected = worldIndex;
	}
	
	static void paintWorldList(Graphics g) {
		int save_color = g.getColor();
	
		// <draw background>
		g.setColor(0, 0, 0);			
		g.fillRect(0, 0, game.canvas.getWidth(), game.canvas.getHeight());
		
		String[] item = new String[worlds.length];
		for (int i = 0; i < item.length; i++) {
			item[i] = worlds[i].name;
		}
		
		// Centres a box 20 pixels narrower than the canvas and 100 pixels tall; for example, a 176
		// by 208 canvas gives x = 10, y = 54 and width 156.
		int menuWidth = game.canvas.getWidth() - 20;
		int menuX = (game.canvas.getWidth() - menuWidth) / 2;
		int menuY = (game.canvas.getHeight() - 100) / 2;
		game.drawMenu(g, item, menuX, menuY, menuWidth, 100, selected);
		
		// <restore color>
		g.setColor(save_color);
	
		Game.drawOverlay(g, true, false);
	}


	
	
	/**
	 * Up and down wrap around, so pressing up at index 0 selects the last world.
	 */
	final void handleKey(int keyCode) {
		switch (keyCode)
		{
		//... up
		case -1:
		case Canvas.KEY_NUM2:
			if (--selected < 0) {
				selected = worlds.length - 1;
			}
			
			break;
		//... down
		case -2:
		case Canvas.KEY_NUM8:
			if (++selected >= worlds.length) {
				selected = 0;
			}
			
			break;
		//... left soft key
		case -6:
		//... fire
		case -5:
		case Canvas.KEY_NUM5:
			if (mode == 1) {
				if (selected == -1) {
					game.requestRepaint();
					break;
				}
	
				// <ask first, show the Yes/no>
				if (! Game.confirmed) 
				{
					game.showConfirm("是否前往 " + worlds[selected].name + " ?");
				}
				/* -- Ok! -- */
				else
				{
					Game.confirmed = false;
					
					game.worldIndex = selected;
					
					// <clean>
					instance = null;
					
					// <reset>
					game.session.menuIndex = savedIndex;
					// Restores the saved session and screen state before entering the world, then
					// copies the new world position back into the session.
					StateKeeper.apply(game.session);
					Game.screenState = savedState;
	
					game.menuMode = false;
					game.worldIndex = selected;
					
					int dx = Game.convertX(worlds[selected].startX);
					int dy = Game.convertY(worlds[selected].startY);
					game.enterWorld(worlds[selected].worldId, dx, dy, worlds[selected].direction);
					game.session.x = game.worldX;
					game.session.y = game.worldY;
					Game.resetView();
					game.setScreen(game.mainScreen);
				}
			} 
			else {
				leaveMenu();
			}
			
			game.requestRepaint();
			break;
		//... right soft key
		case -7:
			// In mode 1 this key only repaints, so leaving needs a confirmed choice.
			if (mode == 0) {
				leaveMenu();
			}
			
			game.requestRepaint();
			break;
		// <toggle music on/off>
		case Canvas.KEY_NUM0:
				Game.toggleSound();
				game.requestRepaint();
				break;
			}
		
		game.requestRepaint();
	}

	/**
	 * Clearing `instance` makes the next `showWorldMap` build a new menu from its arguments.
	 */
	private static void leaveMenu() {
		instance = null;
		game.restoreScreen();
		
		// <set>
		game.session.menuIndex = savedIndex;
		StateKeeper.apply(game.session);
		Game.screenState = savedState;
	}
	
	final void clearInstance() {
		instance = null;
	}
	
	static void showWorldMap(Game g, int worldIndex, int id, int mapMode, int state, int gameState) {
		g.setMenuMode(true);
		g.clearKeys();
	
		// When an instance already exists, the new arguments are ignored and the earlier
		// selection, mode and saved state stay.
		if (instance == null) {
			instance = new WorldMapMenu(g, worldIndex, id, mapMode, gameState);
		}
	
		// Reads through the static `game`, which the constructor sets on the first call.
		savedIndex = game.session.menuIndex;
		Game.screenState = 72;
	}



	/**
	 * Loads the data of all the worlds.
	 */
	static void loadWorldData(GameCanvas canvas) {
		// Expects "@count=N" ending in CRLF, then per world "@world|" with @id=, @x=, @y=, @name=,
		// @sID=, @dx= and @dy=, each ending in "|", and @dir= ending in CRLF. Each search starts
		// from the previous match, so the fields must appear in this order.
		String data = canvas.readResource("/option/bigWorldMap.txt");
	
		int count = 0, offset = 0;
		String pos;
		int index, pos2;
	
		index = data.indexOf("@count=", offset);
		pos2 = data.indexOf("=", index);
		// Moves `offset` past the count line so the first "@world|" search starts after it.
		offset = data.indexOf("\r\n", pos2);
		pos = data.substring(pos2 + 1, offset);
	
		count = Integer.parseInt(pos);
		worlds = new WorldEntry[count];
	
		for (int i = 0; i < worlds.length; i++) {
			index = data.indexOf("@world|", offset);
	
			// <id>
			index = data.indexOf("@id=", index);
			pos2 = data.indexOf("=", index);
			int stopind = data.indexOf("|", pos2);
			pos = data.substring(pos2 + 1, stopind);
			Integer.parseInt(pos);
		
			// <x>
			int x = 0;
			index = data.indexOf("@x=", pos2);
			pos2 = data.indexOf("=", index);
			x = Integer.parseInt(data.substring(pos2 + 1, data.indexOf("|", pos2)));
		
			// <y>
			int y = 0;
			index = data.indexOf("@y=", pos2);
			pos2 = data.indexOf("=", index);
			y = Integer.parseInt(data.substring(pos2 + 1, data.indexOf("|", pos2)));
		
			// <name>
			String name;
			index = data.indexOf("@name=", pos2);
			pos2 = data.indexOf("=", index);
			stopind = data.indexOf("|", pos2);
			name = data.substring(pos2 + 1, stopind);
		
			int world_start_id = 0;
			int start_x = 0;
			int start_y = 0;
			int direction = 0;
		
			// <start world id>
			index = data.indexOf("@sID=", pos2);
			pos2 = data.indexOf("=", index);
			offset = data.indexOf("|", pos2);
			String sID = data.substring(pos2 + 1, offset);
			world_start_id = Integer.parseInt(sID);
		
			// <start position x>
			index = data.indexOf("@dx=", pos2);
			pos2 = data.indexOf("=", index);
			offset = data.indexOf("|", pos2);
			String dx = data.substring(pos2 + 1, offset);
			start_x = Integer.parseInt(dx);
		
			// <start position y>
			index = data.indexOf("@dy=", pos2);
			pos2 = data.indexOf("=", index);
			offset = data.indexOf("|", pos2);
			String dy = data.substring(pos2 + 1, offset);
			start_y = Integer.parseInt(dy);
		
			// <direction>
			index = data.indexOf("@dir=", pos2);
			pos2 = data.indexOf("=", index);
			// Leaves `offset` at the line end, so the next record's search starts after this one.
			offset = data.indexOf("\r\n", pos2);
			String directionStr = data.substring(pos2 + 1, offset);
		
			// Maps up, left, right and down to 0, -1, 1 and 2; any other text keeps 0, the same as
			// up.
			if (directionStr.equals("up")) {
				direction = 0;
			} else if (directionStr.equals("left")) {
				direction = -1;
			} else if (directionStr.equals("right")) {
				direction = 1;
			} else if (directionStr.equals("down")) {
				direction = 2;
			}
		
			worlds[i] = new WorldEntry();
			worlds[i].name = name;
			worlds[i].worldId = world_start_id;
			worlds[i].startX = start_x;
			worlds[i].startY = start_y;
			worlds[i].direction = direction;
	    }
    }

}
