/*
 * A section header entry that starts with the sort letter of the item it was created from.
 */
package hik.business.bbg.cpaphone.views.indexbar;

public class IndexItem implements Indexable {
    private String letter;

    public IndexItem(Indexable indexable) {
        letter = indexable.getSortLetter();
    }

    @Override
    public String getSortLetter() {
        return letter;
    }

    @Override
    public void setSortLetter(String letters) {
        this.letter = letters;
    }
}
