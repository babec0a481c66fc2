/*
 * Holds the consumer records returned by a getConsumerList task: paddingResult pulls the payload
 * through getResponse and assigns it to consumerList, ignoring other task names.
 */
package com.soldano.medicineplus.model;

import com.soldano.medicineplus.base.MedicinePlusViewModel;
import com.soldano.medicineplus.networkservice.model.Consumer;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.tasktool.TaskToken;

import java.util.List;

public class ConsumeInfoViewModel extends MedicinePlusViewModel {

	public List<Consumer> consumerList;
	
	@Override
	public void paddingResult(TaskToken task) {
		ServiceResponse response = getResponse();
		if ( task.method.equals("getConsumerList") ) {
			// The generic cast is unchecked, so element types are checked only when items are read
			// as Consumer.
			consumerList = (List<Consumer>)response.getResponse();
		}
	}

}
