package hik.business.bbg.pephone.commonlib.widget.lettersidebar.entity;

/**
 * Base of the items a letter side bar sorts: holds the item's sort letter ("A".."Z" or "#").
 */
public class SortModel {
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
