package net.fennora.sytaren.phone.listener;

/**
 * Paging of the contacts tab of the phone page (PhonePageNewFragment).
 */
public interface ContactsPageListener {
    void contactsPageUp();

    void contactsPageDown();
}
