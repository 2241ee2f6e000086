package app.scan.list;

/**
 * One row of the file picker: the name shown and the absolute path it stands for.
 */
public class FileItem {
    public final String path;
    private final String name;

    public FileItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String name() {
        return name;
    }
}
