package cn.sylarel.xinangou.lib.base.model.response;

import java.io.Serializable;

/**
 * A promotion type's setting: word and picture limits, the category level and the categories of
 * the last promotion, ids and names each joined by commas.
 */
public class PromotionSetting implements Serializable {
    private int wordsNum;
    private int picNum;
    private int cateLevel;
    private String sysCateIdLast;
    private String sysCateNameLast;

    public int getWordsNum() {
        return wordsNum;
    }

    public int getPicNum() {
        return picNum;
    }

    public int getCateLevel() {
        return cateLevel;
    }

    public String getSysCateIdLast() {
        return sysCateIdLast;
    }

    public void setSysCateIdLast(String sysCateIdLast) {
        this.sysCateIdLast = sysCateIdLast;
    }

    public String getSysCateNameLast() {
        return sysCateNameLast;
    }

    public void setSysCateNameLast(String sysCateNameLast) {
        this.sysCateNameLast = sysCateNameLast;
    }
}
