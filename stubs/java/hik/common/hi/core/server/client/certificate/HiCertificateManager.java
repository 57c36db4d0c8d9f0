// Stand-in for the closed hi-core SDK: the platform certificates the app trusts. None are installed here,
// so callers fall back to the default trust store.
package hik.common.hi.core.server.client.certificate;

import java.io.InputStream;

public class HiCertificateManager {
    private static final HiCertificateManager INSTANCE = new HiCertificateManager();

    public static HiCertificateManager getInstance() {
        return INSTANCE;
    }

    public InputStream[] getCertificate() {
        return new InputStream[0];
    }
}
