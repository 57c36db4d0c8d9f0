/*
 * Declares an empty public class that has no fields and no methods.
 */
package hik.business.bbg.pephone.bean;

public class StatisticsTaskResult{
}
