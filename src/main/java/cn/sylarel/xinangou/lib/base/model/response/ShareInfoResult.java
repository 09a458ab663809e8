package cn.sylarel.xinangou.lib.base.model.response;

import java.io.Serializable;

/**
 * A published promotion: its share link url, text, picture and the server's redirect, if any.
 */
public class ShareInfoResult implements Serializable {
    private String url;
    private String content;
    private String pic;
    private Redirect redirect;

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Redirect getRedirect() {
        return redirect;
    }

    /** A message with two buttons; the first opens url. */
    public static class Redirect implements Serializable {
        private String msg;
        private String btn1;
        private String btn2;
        private String url;

        public String getMsg() {
            return msg;
        }

        public String getBtn1() {
            return btn1;
        }

        public String getBtn2() {
            return btn2;
        }

        public String getUrl() {
            return url;
        }
    }
}
