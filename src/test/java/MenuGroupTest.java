/*
 * Tests two MenuGroup methods directly on a hand-built rows vector, with the group built from null
 * and zero arguments and no running canvas.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.Test;

public class MenuGroupTest {

	private static Vector row(String id) {
		Vector row = new Vector();
		row.addElement(id);
		return row;
	}

	@Test
	public void findsTheFirstRowByIdAndResetsTheIndexTimer() {
		MenuGroup group = new MenuGroup(null, 0, 0, 100, 100, null, 0);
		group.rows = new Vector();
		// A null row and an empty row sit before the two rows with id "7"; the test expects the
		// first of those two to be found by the int 7, and null for 8.
		group.rows.addElement(null);
		group.rows.addElement(new Vector());
		Vector first = row("7");
		group.rows.addElement(first);
		group.rows.addElement(row("7"));
		assertSame(first, group.findRowById(7));
		assertNull(group.findRowById(8));

		Schedule schedule = new Schedule();
		schedule.addElement("a");
		schedule.addElement("b");
		group.elapsed = 5;
		// By these expectations, index 0 leaves elapsed alone, index 1 resets it and becomes
		// lastIndex, and index 2, one past the schedule's two entries, resets it and wraps
		// lastIndex to 0.
		group.updateIndex(0, schedule);
		assertEquals(5, group.elapsed);
		group.updateIndex(1, schedule);
		assertEquals(0, group.elapsed);
		assertEquals(1, group.lastIndex);
		group.elapsed = 5;
		group.updateIndex(2, schedule);
		assertEquals(0, group.elapsed);
		assertEquals(0, group.lastIndex);
	}
}
