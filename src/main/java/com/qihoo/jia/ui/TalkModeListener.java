package com.qihoo.jia.ui;

/**
 * 对讲按钮模式切换的监听（AbstractCustomStateButton.modeListener）
 */
public interface TalkModeListener {
}
