// Stand-in for the MSA OAID SDK (com.bun.miitmdid, a vendor AAR): the listener OaidStarter
// passes to MdidSdkHelper.InitSdk (used there as a Kotlin lambda).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
