/*
 * Pairs a key string with active, visible and locked flags, all held as public fields.
 */
package app.media.model;

public class KeyRecord {
    public String key;
    public boolean active;
    public boolean visible;
    public boolean locked;

    /**
     * With this constructor, visible and locked keep their default of false.
     */
    public KeyRecord(String key, boolean active) {
        this.key = key;
        this.active = active;
    }

    public KeyRecord(String key, boolean active, boolean visible, boolean locked) {
        this.key = key;
        this.active = active;
        this.visible = visible;
        this.locked = locked;
    }

}
