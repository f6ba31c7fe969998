/*
 * Screens implement it so User can signal freshly received userInfo fields.
 */
package com.athena.interfaces;

public interface IUpdateUserInfo {
    void updateUserInfo();
}
