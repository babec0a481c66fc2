/*
 * paddingResult stores a getAddressList payload in addressResult; delAddress and defaultAddress
 * results match their own branches but store nothing, so the previously loaded addressResult is
 * left untouched.
 */
package com.soldano.medicineplus.model;

import com.soldano.medicineplus.base.MedicinePlusViewModel;
import com.soldano.medicineplus.networkservice.model.AddressResult;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.tasktool.TaskToken;

public class ReceiveAddressViewModel extends MedicinePlusViewModel {

	public AddressResult addressResult;
	
	@Override
	public void paddingResult(TaskToken task) {
		ServiceResponse response = getResponse();
		if ( task.method.equals("getAddressList") ) {
			// The payload must be an AddressResult, or the cast throws ClassCastException.
			addressResult = (AddressResult)response.getResponse();
		} else if ( task.method.equals("delAddress") ) {
			
		} else if ( task.method.equals("defaultAddress") ) {
			
		}
	}
}
