/*
 * Pairs a query name with its ParamBean parameters in the request body.
 */
package hik.business.bbg.pvsphone.bean;

public class RequestBody1 {

    public String indexCode;

    public ParamBean params;
}
