// Stand-in for the MSA OAID SDK (com.bun.miitmdid): the ids handed to IIdentifierListener.
// OaidStarter reads supplier.oaid.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOaid();
}
