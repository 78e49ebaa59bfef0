package app.media.model;

/**
 * Plain data holder whose fields are all public and mutable, with no validation in either
 * constructor.
 */
public class FileRecord {
    public int code;
    public String name;
    public String path;
    public String type;
    public String summary;
    public boolean pinned;
    public boolean hidden;
    // extraText and extraValue are accepted but not stored
    public FileRecord(int code, String name, String path, String type, String extraText, String summary, int extraValue, boolean hidden) {
        this.code = code;
        this.name = name;
        this.path = path;
        this.type = type;
        this.summary = summary;
        this.hidden = hidden;
    }
    /**
     * Same as the constructor above, except that pinned is also set.
     */
    public FileRecord(int code, String name, String path, String type, String extraText, String summary, int extraValue, boolean pinned, boolean hidden) {
        this.code = code;
        this.name = name;
        this.path = path;
        this.type = type;
        this.summary = summary;
        this.hidden = hidden;
        this.pinned = pinned;
    }
}
