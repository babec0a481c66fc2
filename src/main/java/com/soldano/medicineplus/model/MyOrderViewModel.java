/*
 * paddingResult stores a getOrderList payload in customerOrderResult; a delOrder result matches
 * its own branch but stores nothing, so the last loaded list stays in place afterwards.
 */
package com.soldano.medicineplus.model;

import com.soldano.medicineplus.base.MedicinePlusViewModel;
import com.soldano.medicineplus.networkservice.model.CustomerOrderResult;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.tasktool.TaskToken;

public class MyOrderViewModel extends MedicinePlusViewModel {

	public CustomerOrderResult customerOrderResult;
	
	@Override
	public void paddingResult(TaskToken task) {
		ServiceResponse response = getResponse();
		if ( task.method.equals("getOrderList") ) {
			// The payload must be a CustomerOrderResult, or the cast throws ClassCastException.
			customerOrderResult = (CustomerOrderResult)response.getResponse();
		} else if ( task.method.equals("delOrder") ) {
			
		}
	}
}
