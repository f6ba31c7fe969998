package com.welvivio.ui.langquat;

import android.preference.PreferenceActivity;

/** The settings screen, opened with an "ingame" extra: a part of the larger program that the home only opens. */
public class YanivPreferencesScreen extends PreferenceActivity {
}
