/*
 * Shared static settings: the host and port User reads at each connect, disabled game ids, the
 * game variant and the coin's name.
 */
package com.athena.logic;

import java.util.ArrayList;
import java.util.List;

public class LQ {

    public static final String HOTLINE = "1900 6868";

    /** The game server's address: this machine unless set otherwise. */
    public static String HOST = "localhost";
    public static int PORT = 9090;

    public static List<Integer> disableGame = new ArrayList<Integer>();

    public enum Game {
        fun52
    }

    public static Game gameApp = Game.fun52;

    public static String getCoin() {
        return "Gold";
    }
}
