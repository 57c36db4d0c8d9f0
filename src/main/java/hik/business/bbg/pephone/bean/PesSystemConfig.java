/*
 * A read-only holder of the picture limit and a list of categories, each a code and name pair;
 * neither class has setters, only getters.
 */
package hik.business.bbg.pephone.bean;

import java.util.List;

/**
 * pes system configuration: the picture limit and the evaluate categories (patrol types).
 */
public class PesSystemConfig {
    /**
     * This is an int, so a missing limit reads as 0.
     */
    private int pictureMaxNum;
    private List<EvaluateCategoryBean> evaluateCategory;

    public int getPictureMaxNum() {
        return pictureMaxNum;
    }

    public List<EvaluateCategoryBean> getEvaluateCategory() {
        return evaluateCategory;
    }

    public static class EvaluateCategoryBean {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
