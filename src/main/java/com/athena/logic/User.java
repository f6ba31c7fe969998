/*
 * Keeps the signed-in player's fields and the single current line-based JSON connection to the
 * game server. getInstance creates the one User and queues a connect; send turns an event into a
 * one-line JSON object and queues it on the net executor, which opens the socket lazily and starts
 * a reader thread for each new socket. The reader hands every incoming line to uiHandler, so
 * receive runs on the main thread, updates the fields and notifies whichever screen User.sActivity
 * holds. A closed or broken connection only clears socket, and the next write reconnects.
 */
package com.athena.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.athena.interfaces.IShowEmailNotification;
import com.athena.interfaces.IUpdateUserInfo;
import com.welvivio.ui.langquat.SActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class User {

    /**
     * Message code for one received line; SWITCH_ACCOUNT is public, so the account switch is
     * requested by posting that code to uiHandler.
     */
    private static final int LINE = 1;
    public static final int SWITCH_ACCOUNT = 406;

    private static User instance;
    /**
     * The screen that gets server events; SActivity sets it in onCreate and onResume, so it is the
     * last screen shown, or null before any.
     */
    public static SActivity sActivity;

    public static int experience;
    public static int gameId;
    public static List<String> historyUserChat = new ArrayList<String>();

    public String avatar_url;
    private String displayName = "";
    private String loginname = "";
    private long ag;
    private int vip;

    /** One game server connection: opened, written and closed on this thread only. */
    private final ExecutorService net = Executors.newSingleThreadExecutor();
    /**
     * Null when there is no connection; only touched inside net tasks, so connect, write and close
     * run one at a time, in the order they were queued.
     */
    private Socket socket;
    private PrintWriter out;

    /**
     * Bound to the main looper, so receive and finish run on the UI thread whichever thread posted
     * the message.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == LINE) {
                receive((String) msg.obj);
            } else if (msg.what == SWITCH_ACCOUNT) {
                close(null);
                if (sActivity != null) {
                    sActivity.finish();
                }
            }
            return true;
        }
    });

    /**
     * The first call also queues write(null), which only connects, so the connection exists before
     * any event is sent.
     */
    public static synchronized User getInstance() {
        if (instance == null) {
            instance = new User();
            instance.write(null);
        }
        return instance;
    }

    public static SActivity getSActivity() {
        return sActivity;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long get_ag() {
        return ag;
    }

    public int get_vip() {
        return vip;
    }

    public String getLoginname() {
        return loginname;
    }

    public void loginToGame(int gameId) {
        send("loginToGame", "gameId", gameId);
    }

    /**
     * Builds a two-key object, e.g. send("loginToGame", "gameId", 8005) writes
     * {"evt":"loginToGame","gameId":8005}; a JSON error prints and drops the event.
     */
    public void send(String evt, String key, Object value) {
        try {
            write(new JSONObject().put("evt", evt).put(key, value).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once; the task runs on net after every earlier connect, write and close task.
     */
    private void write(final String line) {
        net.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    if (socket == null) {
                        final Socket s = new Socket(LQ.HOST, LQ.PORT);
                        // Autoflush, so each println leaves immediately as one event per line.
                        out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), "UTF-8"), true);
                        // socket is set only once out is ready, so if opening fails it stays null
                        // and the next write tries again.
                        socket = s;
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                // The reader gets this socket, not the field, so when it ends it
                                // can only close its own connection.
                                read(s);
                            }
                        }).start();
                    }
                    if (line != null) {
                        out.println(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Blocks this thread until the server ends the stream or the socket fails, posting lines in
     * arrival order.
     */
    private void read(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                uiHandler.obtainMessage(LINE, line).sendToTarget();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs on end of stream and on error alike, so socket is cleared and the next write
        // reconnects.
        close(s);
    }

    /** Closes s, or the current connection when s is null. */
    private void close(final Socket s) {
        net.execute(new Runnable() {

            @Override
            public void run() {
                // A stale reader's close(s) does nothing once socket has been replaced or cleared;
                // close(null) closes whatever connection is current.
                if (socket != null && (s == null || s == socket)) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    socket = null;
                }
            }
        });
    }

    /**
     * opt* reads a missing key as "" or 0, so a partial userInfo blanks the absent fields; any
     * other evt is ignored.
     */
    private void receive(String line) {
        try {
            JSONObject o = new JSONObject(line);
            String evt = o.optString("evt");
            if (evt.equals("userInfo")) {
                displayName = o.optString("displayName");
                ag = o.optLong("ag");
                vip = o.optInt("vip");
                avatar_url = o.optString("avatar");
                experience = o.optInt("exp");
                loginname = o.optString("loginname");
                if (sActivity instanceof IUpdateUserInfo) {
                    ((IUpdateUserInfo) sActivity).updateUserInfo();
                }
            } else if (evt.equals("mail") && sActivity instanceof IShowEmailNotification) {
                ((IShowEmailNotification) sActivity).emailReceiverNotify(o.optInt("mt"));
            }
        } catch (JSONException e) {
            // A line that is not JSON is printed and dropped; the connection stays open.
            e.printStackTrace();
        }
    }
}
