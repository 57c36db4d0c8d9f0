/*
 * Holds a single platform name that defaults to "SSS" and appears in toString.
 */
package hik.business.bbg.appportal.login.cas1907;

import androidx.annotation.Keep;

@Keep
public class CasPlatformBean {
    public String platformName = "SSS";
    @Override
    public String toString() {
        return "platformName " + platformName;
    }
}
