package hik.business.bbg.pephone.commonlib.widget.lettersidebar.interf;

/**
 * Told which letter of the side bar is under the finger (index 0..26 of "A".."Z","#"), and when the
 * finger is lifted.
 */
public interface OnLetterTouchListener {
    void onLetterTouch(String letter, int index);

    void onActionUp();
}
