/*
 * Base activity for the app that adds nothing to CommonBaseActivity.
 */
package com.soldano.medicineplus.base;

import com.soldano.taco.base.CommonBaseActivity;

public class MedicinePlusBaseActivity extends CommonBaseActivity {

	
}
