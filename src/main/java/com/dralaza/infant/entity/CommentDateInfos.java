/*
 * Reply of MoccaApi.addReview, wrapping a single GrowthRecordInfos.CommentDate as result.
 */
package com.dralaza.infant.entity;

public class CommentDateInfos extends BaseEntity{

	public GrowthRecordInfos.CommentDate result;

}
