/*
 * Holds two public string constants for an access key id and its matching secret.
 */
package com.zenbevan.common.contents;

public class CreateContents {
    public static final String ACCESSKEYIDDATA = "YOUR_ACCESS_KEY_ID";
    public static final String ACCESSKEYSECRETDATA = "YOUR_ACCESS_KEY_SECRET";
}
