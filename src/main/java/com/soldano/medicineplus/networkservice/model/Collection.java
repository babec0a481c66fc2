/*
 * A serializable saved-item record with an int ItemID, plus product id, title, introduction,
 * picture path, order number and KJCode.
 */
package com.soldano.medicineplus.networkservice.model;

import java.io.Serializable;

public class Collection implements Serializable {

	public int ItemID = 0;
	public String ProductID = "";
	public String CollectionTitle = "";
	public String Introduction = "";
	public String PicUrl = "";
	public String OrderNumber ="";
	public String KJCode = "";
	
	@Override
	public String toString() {
		// ProductID and KJCode are left out of the printed text, so logs do not show them.
		return "Collection [ItemID=" + ItemID + ", CollectionTitle="
				+ CollectionTitle + ", Introduction=" + Introduction
				+ ", PicUrl=" + PicUrl + ", OrderNumber=" + OrderNumber + "]";
	}
	
}
