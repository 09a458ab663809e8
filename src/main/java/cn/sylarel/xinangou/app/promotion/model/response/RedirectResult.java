/*
 * The reply to a remaining-times request. Its Redirect reuses the message-and-buttons shape of
 * ShareInfoResult.
 */
package cn.sylarel.xinangou.app.promotion.model.response;

import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;

public class RedirectResult {
    private Redirect redirect;

    public Redirect getRedirect() {
        return redirect;
    }

    public static class Redirect extends ShareInfoResult.Redirect {
    }
}
