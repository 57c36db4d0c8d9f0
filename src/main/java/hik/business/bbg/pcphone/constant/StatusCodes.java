/*
 * CODE is static but not final, so any code may reassign it.
 */
package hik.business.bbg.pcphone.constant;

public class StatusCodes {
    public static int CODE = 1001;
}
