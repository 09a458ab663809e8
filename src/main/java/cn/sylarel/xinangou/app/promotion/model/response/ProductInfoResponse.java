package cn.sylarel.xinangou.app.promotion.model.response;

import java.util.List;

/**
 * An earlier promotion: its text, its first category and its pictures.
 */
public class ProductInfoResponse {
    private String desc;
    private String categoryId;
    private String categoryName;
    private List<Pic> pics;

    public String getDesc() {
        return desc;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<Pic> getPics() {
        return pics;
    }

    /** A picture; a product's has its id pid and link url. */
    public static class Pic {
        private String p;
        private int w;
        private int h;
        private String pid;
        private String url;

        public String getP() {
            return p;
        }

        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }

        public String getPid() {
            return pid;
        }

        public String getUrl() {
            return url;
        }
    }
}
