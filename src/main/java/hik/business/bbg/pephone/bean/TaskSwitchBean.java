/*
 * Holds the index, the tatol count and the next and previous uuids as four independent fields.
 * Nothing keeps index within tatol, and nothing checks that either uuid is set.
 */
package hik.business.bbg.pephone.bean;

public class TaskSwitchBean {
    private int index;
    private int tatol;
    private String nextUuid;
    private String prevUuid;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getNextUuid() {
        return nextUuid;
    }

    public void setNextUuid(String nextUuid) {
        this.nextUuid = nextUuid;
    }

    public String getPrevUuid() {
        return prevUuid;
    }

    public void setPrevUuid(String prevUuid) {
        this.prevUuid = prevUuid;
    }

    public int getTatol() {
        return tatol;
    }

    public void setTatol(int tatol) {
        this.tatol = tatol;
    }
}
