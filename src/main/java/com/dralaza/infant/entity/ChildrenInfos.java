/*
 * Wraps a single child record in the common status-and-message reply.
 */
package com.dralaza.infant.entity;

/**
 * 孩子详情，result与孩子列表中的一项相同。
 */
public class ChildrenInfos extends BaseEntity {

	public ChildrensInfos.ChildrenInfo result;
}
