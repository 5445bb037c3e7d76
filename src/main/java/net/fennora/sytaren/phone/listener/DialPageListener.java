package net.fennora.sytaren.phone.listener;

/**
 * Paging of the dial tab of the phone page (PhonePageNewFragment).
 */
public interface DialPageListener {
    void dialPageUp();

    void dialPageDown();
}
