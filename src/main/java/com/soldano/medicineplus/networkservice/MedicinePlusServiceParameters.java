/*
 * Declares a class with no fields and no methods beyond the default constructor.
 */
package com.soldano.medicineplus.networkservice;

public class MedicinePlusServiceParameters {
}
