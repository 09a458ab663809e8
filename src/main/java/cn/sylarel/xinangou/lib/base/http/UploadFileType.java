/*
 * Names the folder prefix under which OSSHelper stores each kind of promotion upload.
 */
package cn.sylarel.xinangou.lib.base.http;

public enum UploadFileType {
    PROMOTION_PRODUCT("promotion/product"),
    PROMOTION_STOCK("promotion/stock");

    private final String folder;

    UploadFileType(String folder) {
        this.folder = folder;
    }

    public String getFolder() {
        return folder;
    }
}
