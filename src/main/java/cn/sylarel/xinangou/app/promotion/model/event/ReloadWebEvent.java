package cn.sylarel.xinangou.app.promotion.model.event;

/**
 * Asks the web pages of a promotion type to reload: 0 product, 1 stock.
 */
public class ReloadWebEvent {
    private final int type;

    public ReloadWebEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
