/*
 * A serializable pair of image and link. image has a setter but no getter.
 */
package cn.sylarel.xinangou.lib.base.model;

import java.io.Serializable;

public class ProductImage implements Serializable {
    private String image;
    private String link;

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
