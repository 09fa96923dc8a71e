/*
 * Reply of MoccaApi.upRecepconfir, wrapping a single SignInfos.SignInfo as result.
 */
package com.dralaza.infant.entity;

public class SignInfoResultInfos extends BaseEntity{

	public SignInfos.SignInfo result;

}
