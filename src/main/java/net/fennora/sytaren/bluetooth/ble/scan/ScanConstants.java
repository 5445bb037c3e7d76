package net.fennora.sytaren.bluetooth.ble.scan;

/**
 * Constants shared by the scan presenters; the presenters here use none beyond the platform's
 * ScanSettings and ScanCallback ones.
 */
interface ScanConstants {
}
