package hik.business.bbg.pephone.bean;


/**
 * A patroller found by the statistics search, with pinyin for sorting.
 */
public class SearchPatrollerBean {
    private String uuid;
    private String name;
    private String pinyin;
    private String firstName;
    /** Whether this row starts its letter group and shows the letter header. */
    private boolean showHead;

    public SearchPatrollerBean() {
    }

    public SearchPatrollerBean(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public boolean isShowHead() {
        return showHead;
    }

    public void setShowHead(boolean showHead) {
        this.showHead = showHead;
    }

}
