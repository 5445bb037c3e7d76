package net.fennora.sytaren.sdk_communication.C2P;

/**
 * Page ids of the standard pages the car asks the phone to open (the pageId of a page command).
 */
public interface ECP_C2P_STANDARD_PAGES {
    /** the projection's home page */
    int PAGE_HOME = 7;
    /** the car's Bluetooth phone */
    int PAGE_BLUETOOTH_PHONE = 103;
}
