/*
 * Holds one entry's id, name, message text, time and mobile number, plus pinned and hidden flags.
 * All of these are public mutable fields that callers read and write directly after construction.
 */
package app.media.model;

public class FileRecord {
    public int id;
    public String name;
    public String message;
    public String time;
    public String mobileNumber;
    public boolean pinned;
    public boolean hidden;
    // date and isDeleted are accepted but not stored
    public FileRecord(int id, String name, String message, String time, String date, String mobileNumber, int isDeleted, boolean hidden) {
        this.id = id;
        this.name = name;
        this.message = message;
        this.time = time;
        this.mobileNumber = mobileNumber;
        this.hidden = hidden;
    }
    /**
     * This matches the first constructor but also stores pinned, which comes after isDeleted and
     * before hidden.
     */
    public FileRecord(int id, String name, String message, String time, String date, String mobileNumber, int isDeleted, boolean pinned, boolean hidden) {
        this.id = id;
        this.name = name;
        this.message = message;
        this.time = time;
        this.mobileNumber = mobileNumber;
        this.hidden = hidden;
        this.pinned = pinned;
    }
}
