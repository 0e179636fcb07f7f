/*
 * Unchecked exception that adds no fields or constructors, so only its type carries meaning.
 */
package cn.torderix.mobile.weiwang.exception;

public class NoTitleException extends RuntimeException {

}
