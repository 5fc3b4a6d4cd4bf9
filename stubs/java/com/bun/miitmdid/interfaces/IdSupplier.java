/*
 * Stand-in for the MSA device-id SDK (com.bun.miitmdid): the supplier of the ids found,
 * handed to IIdentifierListener.OnSupport. Only getOAID is used.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
