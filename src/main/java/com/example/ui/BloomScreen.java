/*
 * Lists the app's top-level screens, from sign-in and onboarding to calls.
 */
package com.example.ui;

public enum BloomScreen {
    WELCOME, LOGIN, REGISTER, OTP_VERIFY, ONBOARDING_PROFILE, ONBOARDING_AVATAR, MAIN_TABS, CHAT_DETAIL, ACTIVE_CALL, SETTINGS_FULL, SERVER_SETUP, E2EE_CENTER
}
