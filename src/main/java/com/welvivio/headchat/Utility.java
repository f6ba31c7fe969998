/*
 * Intent extra keys; ChatHeadService reads the name and message ones.
 */
package com.welvivio.headchat;

public class Utility {
    public static final String EXTRA_MSG = "msg";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_URl = "url";
}
