package cn.sylarel.android.picture.config;

/**
 * Stand-in for the maker's picture library, which is not to be had: the kinds of media to pick.
 */
public class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
