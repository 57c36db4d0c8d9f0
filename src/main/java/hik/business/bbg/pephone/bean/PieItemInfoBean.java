package hik.business.bbg.pephone.bean;

/**
 * One slice of a statistics pie: its label and its value as a number text.
 */
public class PieItemInfoBean {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
