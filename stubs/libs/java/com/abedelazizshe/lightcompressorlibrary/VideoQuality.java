// Stand-in for the LightCompressor library's quality setting (the library is not served here).
package com.abedelazizshe.lightcompressorlibrary;

public enum VideoQuality {
    /**
     * Only MEDIUM is here; the library's enum has further levels.
     */
    MEDIUM
}
