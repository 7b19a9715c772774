/*
 * Fills the game's existing session in place from the saved record, reading the four ints in the
 * order StateKeeper writes them.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

/**
 * Reads the record that StateKeeper saves back into the game's session.
 */
public final class StateLoader {

	static void load(GameCanvas canvas) {
		try {
			RecordStore rs = RecordStore.openRecordStore(GameCanvas.recordPrefix + "Game", true);
			// With no record yet the session is left as it was, and any store or read failure
			// falls into the empty catch.
			if (rs.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(
						rs.enumerateRecords(null, null, false).nextRecord()));
				Session session = canvas.game.session;
				session.menuIndex = in.readInt();
				session.world = in.readInt();
				session.x = in.readInt();
				session.y = in.readInt();
			}
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}
}
