/*
 * Screens implement it so User can forward each mail event's mt.
 */
package com.athena.interfaces;

public interface IShowEmailNotification {
    void emailReceiverNotify(int mt);
}
