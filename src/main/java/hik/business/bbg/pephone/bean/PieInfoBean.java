package hik.business.bbg.pephone.bean;

/**
 * Pie summary of the patrol statistics ("pidInfo"); no screen reads its fields.
 */
public class PieInfoBean {
}
