// Stand-in for the EP SDK (com.fennora.epsdk), not served here: names of the instrument values
// the head unit sends.
package com.fennora.epsdk;

public enum EPMInstDataEnum {
}
