/*
 * After an addOrder task, paddingResult takes the text payload from getResponse and keeps it as
 * orderNo; other tasks leave orderNo unchanged.
 */
package com.soldano.medicineplus.model;

import com.soldano.medicineplus.base.MedicinePlusViewModel;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.tasktool.TaskToken;

public class FinishShoppingTrolleyViewModel extends MedicinePlusViewModel {

	public String orderNo;
	
	@Override
	public void paddingResult(TaskToken task) {
		ServiceResponse response = getResponse();
		if ( task.method.equals("addOrder") ) {
			// A non-String payload makes this cast throw ClassCastException.
			orderNo = (String)response.getResponse();
		}
	}
}
