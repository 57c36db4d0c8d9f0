/*
 * A mutable name and value pair; the constructor sets both, setters can replace them, and nothing
 * stops either from being null.
 */
package hik.business.bbg.pephone.bean;


/**
 * One name/value pair of the home card.
 */
public class HomeWidgetJsonBean {
    private String name;
    private String value;

    public HomeWidgetJsonBean(String name, String value) {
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
