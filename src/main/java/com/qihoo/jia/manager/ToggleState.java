package com.qihoo.jia.manager;

enum ToggleState {
	/**
	 * NONE is the starting value, before any open or close.
	 */
	NONE,	//	初始状态
	OPEN,	//	开
	CLOSE	//	关
}
