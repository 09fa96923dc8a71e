package com.qihoo.jia;

/**
 * 错误回调，由接入方在 init 时传入
 */
public interface QihooCallback
{
	void onErrorMsg(int errorCode, String errorMsg, Object... args);
}
