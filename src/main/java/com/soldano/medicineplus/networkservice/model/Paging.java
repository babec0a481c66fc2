/*
 * Page position and totals sent with list results. All four counts start at 0, so a Paging that
 * was never filled reports page index 0 and no rows.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;

public class Paging implements Serializable {

	// 当前页
	public int PageIndex = 0;
	// 每页条数
	public int PageSize = 0;
	// 总页数
	public int PageCount = 0;
	// 总条数
	public int RowsCount = 0;

	@Override
	public String toString() {
		return "Paging [PageIndex=" + PageIndex + ", PageSize=" + PageSize
				+ ", PageCount=" + PageCount + ", RowsCount=" + RowsCount + "]";
	}

}
