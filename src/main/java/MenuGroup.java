import java.util.Vector;

/**
 * <b>The class of menu groups.</b>
 */
public class MenuGroup {
	
	// ---------------------------------
	// Fields
	// ---------------------------------
	
	Game game = null;
	
	/**
	 * Selected index.
	 */
	int selected = 0;

	int slot;

	Cursor handler = null;
	
	int depth;

	int mode = 0;
	
	/**
	 * True for visible, false for invisible.
	 */
	boolean visible = true;
	
	/**
	 * Draw position.
	 */
	int posX = 0;
	int posY = 0;
	
	Vector items;
	
	Vector rows;
	
	int width;
	int height;
	
	int extra;



	// ---------------------------------
	// Constructors
	// ---------------------------------

	/**
	 * Constructs a MenuGroup.
	 *
	 * @param game the game
	 * @param posX x-coordinate
	 * @param posY y-coordinate
	 * @param width menu width
	 * @param height menu height
	 * @param items ignored; the group starts without items
	 * @param extra extra parameter
	 */
	public MenuGroup(Game game, int posX, int posY, int width, int height, 
			Vector items, int extra) 
	{
		this.game = game;
		
		this.posX = posX;
		this.posY = posY;
		this.items = null; 
		this.width = width;
		this.height = height;
		this.extra = extra;
	}



	// ---------------------------------
	// Methods
	// ---------------------------------
	
	/**
	 * Returns the first row whose first element equals the given id.
	 * 
	 * @param id the row id.
	 * @return the matching row, or null if there is none
	 */
	final Vector findRowById(int id) {
		// Each row is a Vector whose first element is a String holding a decimal id. Null or empty
		// rows are skipped; a non-numeric id throws NumberFormatException.
		if (rows == null)
			return null;
		
		int count = rows.size();
		
		for (int i = 0; i < count; i++) {
			Vector row = (Vector) rows.elementAt(i);
		
			if (row == null)
				continue;
			
			if (row.size() == 0)
				continue;
			
			if (Integer.parseInt((String) row.elementAt(0)) == id)
				return row;
		}
		
		return null;
	}
	
	int elapsed = 0;
	int lastIndex = 0;
	
	/**
	 * Resets elapsed whenever the index changes. An index at or past the schedule's count resets
	 * both fields to 0.
	 */
	final void updateIndex(int index, Schedule schedule) {
		int length = Schedule.countOf(schedule);
		
		if (index >= length) {
			elapsed = 0;
			lastIndex = 0;
			return;
		}
		
		if (index != lastIndex) {
			elapsed = 0;
		}
		
		lastIndex = index;
	}

}
