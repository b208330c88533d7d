// Stand-in for the MSA OAID SDK (com.bun.miitmdid, a vendor AAR), as OaidStarter calls it.
// InitCert accepts a certificate only if the text parses as an X.509 certificate. InitSdk
// answers the certificate error while none was accepted (so the caller's download-and-retry
// path runs); afterwards it answers as a device without OAID support does: that code, and a
// supplier with isSupported false and an empty OAID.
package com.bun.miitmdid.core;

import android.content.Context;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public final class MdidSdkHelper {

    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    private static final int INIT_ERROR_CERT_ERROR = 1008616;

    private static volatile boolean certAccepted;

    private MdidSdkHelper() {}

    public static boolean InitCert(Context context, String cert) {
        if (cert == null || cert.trim().isEmpty()) return false;
        try {
            CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(cert.getBytes(StandardCharsets.US_ASCII)));
            certAccepted = true;
        } catch (CertificateException | RuntimeException e) {
            return false;
        }
        return true;
    }

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        if (!certAccepted) return INIT_ERROR_CERT_ERROR;
        if (listener != null) listener.onSupport(new IdSupplier() {
            @Override
            public boolean isSupported() {
                return false;
            }

            @Override
            public String getOaid() {
                return "";
            }
        });
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
