package cn.sylarel.android.picture.entity;

/**
 * Stand-in for the maker's picture library, which is not to be had: a chosen local file.
 */
public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
