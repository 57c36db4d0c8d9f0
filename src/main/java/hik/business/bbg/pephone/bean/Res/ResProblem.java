package hik.business.bbg.pephone.bean.Res;

import hik.business.bbg.pephone.bean.Problem;

/**
 * One page of problems.
 */
public class ResProblem extends ResList<Problem> {
}
