/*
 * Keeps the result of a getOrderDetail task: paddingResult reads the payload through getResponse
 * and stores it in customerOrder, ignoring other task names.
 */
package com.soldano.medicineplus.model;

import com.soldano.medicineplus.base.MedicinePlusViewModel;
import com.soldano.medicineplus.networkservice.model.CustomerOrder;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.tasktool.TaskToken;

public class MyOrderDetailViewModel extends MedicinePlusViewModel {

	public CustomerOrder customerOrder;
	
	@Override
	public void paddingResult(TaskToken task) {
		ServiceResponse response = getResponse();
		if ( task.method.equals("getOrderDetail") ) {
			// The payload must be a CustomerOrder, or the cast throws ClassCastException.
			customerOrder = (CustomerOrder)response.getResponse();
		}
	}
}
