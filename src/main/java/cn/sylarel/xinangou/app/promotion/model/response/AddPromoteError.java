/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package cn.sylarel.xinangou.app.promotion.model.response;

public class AddPromoteError {
}
