/*
 * Reply of MoccaApi.addPraise, wrapping one GrowthRecordInfos.PraiseDate as result.
 */
package com.dralaza.infant.entity;

public class PraiseDateInfos extends BaseEntity{

	public GrowthRecordInfos.PraiseDate result;

}
