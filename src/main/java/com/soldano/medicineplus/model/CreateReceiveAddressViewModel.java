/*
 * paddingResult routes by task name: getAddressDetail loads the Address payload into address,
 * while addAddress and editAddress match branches that change nothing.
 */
package com.soldano.medicineplus.model;

import com.soldano.medicineplus.base.MedicinePlusViewModel;
import com.soldano.medicineplus.networkservice.model.Address;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.tasktool.TaskToken;

public class CreateReceiveAddressViewModel extends MedicinePlusViewModel {

	public Address address;
	
	@Override
	public void paddingResult(TaskToken task) {
		ServiceResponse response = getResponse();
		if ( task.method.equals("addAddress") ) {
		} else if ( task.method.equals("getAddressDetail") ) {
			// Until a getAddressDetail result arrives, address keeps its default of null.
			address = (Address)response.getResponse();
		} else if ( task.method.equals("editAddress") ) {
		}
	}
}
