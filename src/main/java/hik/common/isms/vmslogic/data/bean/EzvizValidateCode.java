/*
 * Holds a device's encryption flag and the key needed to watch its stream. The flag is a primitive
 * int, so it reads as 0 when the data omits it.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;

/**
 * 萤石设备校验码: isEncrypt 0 = 未加密
 */
@Keep
public class EzvizValidateCode {
    private int isEncrypt;
    private String ezvizSafeWatchKey;

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public String getEzvizSafeWatchKey() {
        return ezvizSafeWatchKey;
    }

    public void setEzvizSafeWatchKey(String ezvizSafeWatchKey) {
        this.ezvizSafeWatchKey = ezvizSafeWatchKey;
    }
}
