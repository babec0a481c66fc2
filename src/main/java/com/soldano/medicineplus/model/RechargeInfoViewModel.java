/*
 * Holds the recharge records returned by a getRechargeList task: paddingResult pulls the payload
 * through getResponse and assigns it to rechargeList, ignoring other task names.
 */
package com.soldano.medicineplus.model;

import com.soldano.medicineplus.base.MedicinePlusViewModel;
import com.soldano.medicineplus.networkservice.model.Recharge;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.tasktool.TaskToken;

import java.util.List;

public class RechargeInfoViewModel extends MedicinePlusViewModel {

	public List<Recharge> rechargeList;
	
	@Override
	public void paddingResult(TaskToken task) {
		ServiceResponse response = getResponse();
		if ( task.method.equals("getRechargeList") ) {
			// The generic cast is unchecked, so element types are checked only when items are read
			// as Recharge.
			rechargeList = (List<Recharge>)response.getResponse();
		}
	}
}
