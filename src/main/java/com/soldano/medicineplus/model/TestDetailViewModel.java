/*
 * Keeps the exam papers from a finished request: paddingResult branches on the task token's method
 * name and stores only the "getExamPaper" payload in examPaperList.
 */
package com.soldano.medicineplus.model;

import com.soldano.medicineplus.base.MedicinePlusViewModel;
import com.soldano.medicineplus.networkservice.model.ExamPaper;
import com.soldano.taco.networkservice.ServiceResponse;
import com.soldano.taco.tasktool.TaskToken;

import java.util.List;

public class TestDetailViewModel extends MedicinePlusViewModel {
	
	// 试卷
	public List<ExamPaper> examPaperList;
	
	@Override
	public void paddingResult(TaskToken taskToken) {
		ServiceResponse result = getResponse();
		String methodName = taskToken.method;
		if (methodName.equals("getExamPaper")) {
			// Because of erasure, only the List type is checked at runtime, and element types are
			// checked later, when items are read.
			examPaperList = (List<ExamPaper>) result.getResponse();
		} else if (methodName.equals("addCollection")) {
		}
	}

}
