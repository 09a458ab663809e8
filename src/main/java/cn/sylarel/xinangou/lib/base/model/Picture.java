package cn.sylarel.xinangou.lib.base.model;

/**
 * A picture of a promotion: its URL p, width w, height h and, for a product's picture, the
 * product's id pid and link productUrl.
 */
public class Picture {
    private String p;
    private int w;
    private int h;
    private String pid;
    private boolean product;
    private String productUrl;

    public Picture() {
    }

    public Picture(String url, int width, int height) {
        p = url;
        w = width;
        h = height;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public boolean isProduct() {
        return product;
    }

    public void setProduct(boolean product) {
        this.product = product;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }
}
