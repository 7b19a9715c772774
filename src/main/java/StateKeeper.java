/*
 * Writes menuIndex, world, x and y as four big-endian ints (16 bytes), the same order in which
 * StateLoader reads them back, and creates the record store on first use.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Saves the session as the one record of the store GameCanvas.recordPrefix + "Game".
 */
public final class StateKeeper {

	static void apply(Session session) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(session.menuIndex);
			out.writeInt(session.world);
			out.writeInt(session.x);
			out.writeInt(session.y);
			byte[] data = bytes.toByteArray();

			RecordStore rs = RecordStore.openRecordStore(GameCanvas.recordPrefix + "Game", true);
			// The first save adds the record and each later save overwrites the first record
			// found, so the store keeps one record; SceneTest checks this after two saves.
			if (rs.getNumRecords() == 0) {
				rs.addRecord(data, 0, data.length);
			} else {
				rs.setRecord(rs.enumerateRecords(null, null, false).nextRecordId(), data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}
}
