/*
 * Wraps a list of presets with a total count. The total is stored separately and need not equal
 * the list's size, and the list stays null until it is set.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.Keep;
import java.util.List;

/**
 * 预置点列表
 */
@Keep
public class PtzPresets {
    private List<PtzPreset> list;
    private int total;

    public List<PtzPreset> getList() {
        return list;
    }

    public void setList(List<PtzPreset> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
