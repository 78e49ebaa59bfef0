/*
 * Carries a title, an author and four boolean states as public fields. The single constructor
 * fills them in, and they stay mutable afterwards.
 */
package app.media.model;

public class ItemRecord {
    public String title;
    public String author;
    public boolean read;
    public boolean starred;
    public boolean archived;
    public boolean flagged;
    // extraFlag, otherFlag and spareFlag are accepted but not stored
    public ItemRecord(String title, String author, boolean extraFlag, boolean read, boolean otherFlag, boolean spareFlag, boolean starred, boolean flagged, boolean archived) {
        this.title = title;
        this.author = author;
        this.read = read;
        this.starred = starred;
        this.archived = archived;
        this.flagged = flagged;
    }
}
