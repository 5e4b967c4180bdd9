/*
 * Dialpad callbacks: each edit passes the whole number with the cursor position, and each click
 * passes the button id.
 */
package com.mimelix.voip.dialer.widget;

/**
 * Hears the dialpad: typed text, button clicks, and showing or hiding.
 */
public interface DialpadListener {
    void onTextChanged(String number, int cursorPosition);

    void onButtonClicked(int id);

    void onDialpadShown();

    void onDialpadHidden();
}
