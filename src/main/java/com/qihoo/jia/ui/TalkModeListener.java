package com.qihoo.jia.ui;

/**
 * 对讲按钮模式切换回调：0 为电话模式，3 为按住说话模式，4 为按下状态
 */
public interface TalkModeListener {
	void onTalkModeChanged(int mode);
}
