/*
 * Data for one bubble list entry: display text and subtext, both starting empty, a list index
 * starting at -1, and a state, on top of the inherited BubbleStyle arrow size.
 */
package hik.hui.bubble.data;

import hik.hui.bubble.style.BubbleStyle;

public class BubbleItem extends BubbleStyle {

    String text = "";
    String subText = "";
    int index = -1;

    /**
     * A state value the list adapters write into every item (BaseBubbleAdapter.setItems).
     */
    int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
