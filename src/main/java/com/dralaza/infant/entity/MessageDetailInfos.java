/*
 * Reply whose result is a list of the same entries MessageInfos uses.
 */
package com.dralaza.infant.entity;

import java.util.ArrayList;

/**
 * 一条家校消息的往来记录，每一项与消息列表中的最新一条相同。
 */
public class MessageDetailInfos extends BaseEntity {

	public ArrayList<MessageInfos.OperationDateInfos> result;
}
