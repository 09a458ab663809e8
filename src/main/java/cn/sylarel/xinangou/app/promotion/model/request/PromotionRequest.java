/*
 * Holds a promotion's text, category and pictures, filled through setters. It has no getters, and
 * the category is a single string.
 */
package cn.sylarel.xinangou.app.promotion.model.request;

import cn.sylarel.xinangou.lib.base.model.Picture;

import java.util.List;

public class PromotionRequest {
    private String desc;
    private String category;
    private List<Picture> pics;

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPics(List<Picture> pics) {
        this.pics = pics;
    }
}
