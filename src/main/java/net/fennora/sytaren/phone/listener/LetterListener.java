package net.fennora.sytaren.phone.listener;

/**
 * Clicks in the letter index of the contacts list (LetterAdapter).
 */
public interface LetterListener {
    void searchLetter(String letter);

    void onClickBack();
}
