/*
 * Web service result for a created work order, with session and locale.
 */
package com.jalmenex.response.vo;

import com.jalmenex.vo.WorkOrderVO;

public class CreateWorkOrderResponseVo {

	public WorkOrderVO workOrder;
	public String sessionId;
	public String locale;
}
