package hik.common.isms.vmslogic.data;

import hik.common.isms.security.DhKeyParams;

/**
 * A Diffie-Hellman key pair of one request, with the encrypt token the core server issued for its public part.
 */
class DHKeyParamsEx extends DhKeyParams {
    final String encryptToken;

    DHKeyParamsEx(String encryptToken, DhKeyParams params) {
        this.encryptToken = encryptToken;
        this.g = params.g;
        this.p = params.p;
        this.publicKey = params.publicKey;
        this.privateKey = params.privateKey;
    }
}
