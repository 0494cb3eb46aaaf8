import javax.microedition.rms.RecordStore;

/**
 * The saved game in an RMS record store. A failing store is logged and reads as empty, so the
 * game goes on without a save.
 */
public final class RecordStorage {
    private RecordStore store;

    public RecordStorage(String name) {
        try {
            // Passing true creates the store on first use. If opening fails, store stays null and
            // every later call falls into its catch.
            store = RecordStore.openRecordStore(name, true);
        } catch (Exception e) {
            System.out.println("open " + name + " error: " + e);
        }
    }

    public int getRecordCount() {
        try {
            // A store that is missing or failing counts as holding no records.
            return store.getNumRecords();
        } catch (Exception e) {
            return 0;
        }
    }

    public void addRecord(SaveRecord record) {
        try {
            byte[] data = record.toBytes();
            store.addRecord(data, 0, data.length);
        } catch (Exception e) {
            System.out.println("save error: " + e);
        }
    }

    public void setRecord(SaveRecord record, int id) {
        try {
            byte[] data = record.toBytes();
            // The id is an RMS record id; those ids start at 1.
            store.setRecord(id, data, 0, data.length);
        } catch (Exception e) {
            System.out.println("save error: " + e);
        }
    }

    /** Returns the record with this id, or null when there is none. */
    public SaveRecord getRecord(int id) {
        try {
            // A missing id, or data too short to hold 16 ints, returns null.
            return new SaveRecord(store.getRecord(id));
        } catch (Exception e) {
            return null;
        }
    }

    public void close() {
        try {
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
