/*
 * Wraps the category level that ChooseCategoryActivity asks for; the field has no getter.
 */
package cn.sylarel.xinangou.app.promotion.model.request;

public class CategoryRequest {
    private final int level;

    public CategoryRequest(int level) {
        this.level = level;
    }
}
