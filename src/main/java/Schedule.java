import java.util.Vector;

/**
 * A list of timed entries.
 */
public class Schedule extends Vector {

	/**
	 * Returns the number of entries that the schedule holds.
	 */
	static int countOf(Schedule s) {
		return s.size();
	}
}
