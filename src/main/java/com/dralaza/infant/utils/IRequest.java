/*
 * One-method callback that the dialogs use to hand a confirmed value back to their caller.
 */
package com.dralaza.infant.utils;

/**
 * 把一个结果交回给调用者。
 */
public interface IRequest<T> {
	void request(T t);
}
