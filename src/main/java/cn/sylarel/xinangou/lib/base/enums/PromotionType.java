/*
 * Maps each promotion kind to the integer code it carries: 1 for product and 2 for stock.
 */
package cn.sylarel.xinangou.lib.base.enums;

public enum PromotionType {
    PROMOTION_TYPE_PRODUCT(1),
    PROMOTION_TYPE_STOCK(2);

    private final int type;

    PromotionType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
