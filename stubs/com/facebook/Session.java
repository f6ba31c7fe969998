// Stand-in for the Facebook SDK's Session (a sign-in service, not rebuilt here): none is active until one is set.
package com.facebook;

public class Session {

    private static Session activeSession;
    private final boolean opened;

    public Session(boolean opened) {
        this.opened = opened;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public boolean isOpened() {
        return opened;
    }
}
