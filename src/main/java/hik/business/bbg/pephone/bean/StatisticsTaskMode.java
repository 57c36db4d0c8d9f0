/*
 * Holds a pair of strings, a display name and a value, set together by the constructor and
 * changeable later through setters; nothing here validates or links the two.
 */
package hik.business.bbg.pephone.bean;


/**
 * One statistics measure: shown name and query value.
 */
public class StatisticsTaskMode {
    private String name;
    private String value;

    public StatisticsTaskMode(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
