/*
 * Generic request type declared with no fields or methods of its own.
 */
package com.hp.mob.net.bean;

public class BaseRequest<T> {
}
