package com.athena.game.roulette;

import com.welvivio.ui.langquat.SActivity;

/** The roulette screen: a part of the larger program that the home only opens. */
public class GameRoulette extends SActivity {
}
