/*
 * A NetworkAccess subclass that adds no members and inherits all of its behaviour unchanged.
 */
package com.soldano.medicineplus.networkaccess;

import com.soldano.taco.networkaccessor.NetworkAccess;

public class MedicinePlusNetworkAccessor extends NetworkAccess {
}
