package com.calvemex.utils;

/**
 * Describes in-app billing response codes for IabResult. Nothing in the app talks to a billing
 * service, so this holds no more than that description.
 */
public class IabHelper {

    private static final String[] RESPONSE_DESCRIPTIONS = {
            "OK",
            "User canceled",
            "Billing service unavailable",
            "Billing unavailable",
            "Item unavailable",
            "Developer error",
            "Error",
            "Item already owned",
            "Item not owned"
    };

    /**
     * Returns a short description of a billing response code. Codes 0 to 8 are the documented
     * billing codes; any other code is named as unknown.
     */
    public static String getResponseDesc(int code) {
        if (code >= 0 && code < RESPONSE_DESCRIPTIONS.length) {
            return code + ": " + RESPONSE_DESCRIPTIONS[code];
        }
        return code + ": Unknown response code";
    }
}
