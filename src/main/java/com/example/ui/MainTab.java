/*
 * Lists the four tabs of the main screen: chats, calls, contacts, profile.
 */
package com.example.ui;

public enum MainTab {
    CHATS, CALLS, CONTACTS, PROFILE
}
