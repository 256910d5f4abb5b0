/*
 * Material request result: success flag and request number, empty by default.
 */
package com.jalmenex.response.vo;

public class MaterialResponseVO {
	public Boolean succussFlag = false;
	public String materialReqNo = "";
}
