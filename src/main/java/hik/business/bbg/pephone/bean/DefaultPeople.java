/*
 * Holds two lists of People, one for rectify and one for copy. Both are null until set.
 */
package hik.business.bbg.pephone.bean;

import java.util.List;

/**
 * No copying is done. Each setter stores the caller's list reference.
 */
public class DefaultPeople {
    private List<People> rectify;

    private List<People> copy;

    public List<People> getRectify() {
        return rectify;
    }

    public void setRectify(List<People> rectify) {
        this.rectify = rectify;
    }

    public List<People> getCopy() {
        return copy;
    }

    public void setCopy(List<People> copy) {
        this.copy = copy;
    }
}
