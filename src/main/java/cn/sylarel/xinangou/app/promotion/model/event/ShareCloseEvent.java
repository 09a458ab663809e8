/*
 * An empty event that ShareActivity.finish posts to tell subscribers the share screen closed.
 */
package cn.sylarel.xinangou.app.promotion.model.event;

public class ShareCloseEvent {
}
