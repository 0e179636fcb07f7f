/*
 * Declares an empty marker interface, so implementing it adds no methods or obligations.
 */
package cn.torderix.mobile.weiwang.model.post;

public interface BaseBody {
}
