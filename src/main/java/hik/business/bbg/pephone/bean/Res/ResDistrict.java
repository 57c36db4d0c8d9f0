/*
 * A read-only page reply holding the district rows and a lastPage flag, which is false when
 * absent.
 */
package hik.business.bbg.pephone.bean.Res;

import java.util.List;

import hik.business.bbg.pephone.bean.District;

/**
 * One page of sub-districts.
 */
public class ResDistrict {
    private List<District> rows;
    private boolean lastPage;

    public List<District> getRows() {
        return rows;
    }

    public boolean isLastPage() {
        return lastPage;
    }
}
