package com.welvivio.ui.dautruong;

import com.welvivio.ui.langquat.SActivity;

/** The fragment screen, opened with an "appcode" extra: a part of the larger program that the home only opens. */
public class SpecialFragmentActivity extends SActivity {
}
