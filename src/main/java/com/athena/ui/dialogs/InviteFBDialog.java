package com.athena.ui.dialogs;

import com.welvivio.ui.langquat.SActivity;

/** The Facebook invite screen: a part of the larger program that the home only opens. */
public class InviteFBDialog extends SActivity {
}
