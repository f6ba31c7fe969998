/*
 * Robolectric tests of the fun52 home screen against a real loopback socket playing the game
 * server. setUp opens a server on a free port, points LQ.PORT at it and resets the User singleton,
 * so each test gets a fresh connection that accept takes on first use. receive reads the next JSON
 * line the app wrote; sendToApp writes one line to the app and runs the main looper once the
 * reader thread has posted it. click and screen turn a tap into the intent it started and name
 * that intent's target.
 */
package com.welvivio.ui.fun52;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.athena.logic.LQ;
import com.athena.logic.User;
import com.facebook.Session;
import com.tienlenmiennam.tienlengame3c.R;
import com.welvivio.headchat.ChatHeadService;
import com.welvivio.headchat.Utility;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class HomeOption52FunTest {

    /**
     * client is the app's accepted connection, null until accept; fromApp reads the app's lines
     * from it.
     */
    ServerSocket server;
    Socket client;
    BufferedReader fromApp;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port; the 5 s timeout makes accept fail rather than hang if the app
        // never connects.
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        server.setSoTimeout(5000);
        // User reads LQ.PORT when it connects, so this must come before start; HOST stays
        // localhost.
        LQ.PORT = server.getLocalPort();
        // Clears the private singleton so getInstance builds a new User, and with it a new
        // connection, in this test.
        Field instance = User.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Static state outlives a test, so disabled games, chat history and the active session are
        // reset.
        LQ.disableGame.clear();
        User.historyUserChat.clear();
        Session.setActiveSession(null);
    }

    @After
    public void tearDown() throws Exception {
        // Null when the test never took the connection.
        if (client != null) {
            client.close();
        }
        server.close();
    }

    HomeOption52Fun start(Intent intent) {
        // setup() runs create, start and resume, so the home is User.sActivity when the test
        // begins.
        return Robolectric.buildActivity(HomeOption52Fun.class, intent).setup().get();
    }

    void accept() throws Exception {
        // One User means one connection, so accepting once serves the whole test.
        if (client == null) {
            client = server.accept();
            // readLine fails after 5 s instead of blocking when the app writes nothing.
            client.setSoTimeout(5000);
            fromApp = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
        }
    }

    JSONObject receive() throws Exception {
        accept();
        // One line is one event, matching how the app frames its writes.
        return new JSONObject(fromApp.readLine());
    }

    void sendToApp(String line) throws Exception {
        accept();
        client.getOutputStream().write((line + "\n").getBytes("UTF-8"));
        // Waits up to 500 x 10 ms = 5 s for the reader thread to post the line to the paused main
        // looper, then runs it, so receive has applied it on return.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Returns and consumes the next started intent, or null when the tap started nothing.
     */
    static Intent click(HomeOption52Fun home, int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    static String screen(Intent intent) {
        String name = intent.getComponent().getClassName();
        // Simple class name plus appcode, 0 when absent, e.g. "SpecialFragmentActivity 15".
        return name.substring(name.lastIndexOf('.') + 1) + " " + intent.getIntExtra("appcode", 0);
    }

    @Test
    public void showsTheUserTheServerSends() throws Exception {
        // formatAG shows ag 1250000 as 1.250.000, vip 3 yields three star views and exp 40 sets
        // the progress.
        HomeOption52Fun home = start(null);
        sendToApp("{\"evt\":\"userInfo\",\"displayName\":\"Lan\",\"ag\":1250000,\"vip\":3,\"exp\":40}");
        assertEquals("Lan", text(home.findViewById(R.id.home_username)));
        assertEquals("1.250.000", text(home.findViewById(R.id.home_userag)));
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.home_uservip)).getChildCount());
        assertEquals(40, ((ProgressBar) home.findViewById(R.id.progressBar)).getProgress());
        assertEquals("Hotline: " + LQ.HOTLINE, text(home.findViewById(R.id.txt_hotline)));
    }

    @Test
    public void cardGameTileLogsIntoTheGame() throws Exception {
        HomeOption52Fun home = start(null);
        home.findViewById(R.id.relay_tienlen).performClick();
        // The tap sends one loginToGame event, stores the same gameId in default preferences and
        // shows a waiting dialog; comparing the whole text also fixes the key order evt, gameId.
        assertEquals("{\"evt\":\"loginToGame\",\"gameId\":8005}", receive().toString());
        assertEquals(8005, PreferenceManager.getDefaultSharedPreferences(home).getInt("gameId", 0));
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Đang vào game tiến lên", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void disabledGamesShowToastsAndSendNothing() throws Exception {
        // The poker tile is not disabled, so its login being the first line the server reads shows
        // the refused taps wrote nothing.
        LQ.disableGame.add(8010);
        LQ.disableGame.add(1001);
        LQ.disableGame.add(9006);
        HomeOption52Fun home = start(null);
        // Null: a refused tile starts no screen and only shows a toast.
        assertNull(click(home, R.id.relay_lieng));
        assertEquals("Game đang bảo trì", ShadowToast.getTextOfLatestToast());
        assertEquals("Quà tặng", text(home.findViewById(R.id.home_text_doithuong)));
        assertNull(click(home, R.id.home_doithuong));
        assertEquals("Chức năng đang hoàn thiện", ShadowToast.getTextOfLatestToast());
        assertNull(click(home, R.id.relay_roulette));
        assertEquals("Coming soon....", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.relay_poker).performClick();
        assertEquals(8008, receive().getInt("gameId"));
    }

    @Test
    @Config(qualifiers = "w240dp-h320dp")
    public void smallScreenRefusesChan() {
        HomeOption52Fun home = start(null);
        assertEquals("Tá lả", text(home.findViewById(R.id.tv_tala)));
        home.findViewById(R.id.relay_chan).performClick();
        assertEquals("Game chắn chưa hỗ trợ thiết bị này", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tilesAndBarOpenTheirScreens() {
        HomeOption52Fun home = start(null);
        // Each tap's intent names its target screen and appcode.
        assertEquals("SpecialFragmentActivity 15", screen(click(home, R.id.relay_bongda)));
        assertEquals("SpecialFragmentActivity 13", screen(click(home, R.id.relay_xoso)));
        assertEquals("SpecialFragmentActivity 16", screen(click(home, R.id.home_napBi)));
        assertEquals("SpecialFragmentActivity 18", screen(click(home, R.id.home_layout_hoidap)));
        assertEquals("SpecialFragmentActivity 12", screen(click(home, R.id.home_avatar)));
        assertEquals("SpecialFragmentActivity 21", screen(click(home, R.id.home_doithuong)));
        assertEquals("GameRoulette 0", screen(click(home, R.id.relay_roulette)));
        Intent settings = click(home, R.id.home_layout_caidat);
        assertEquals("YanivPreferencesScreen 0", screen(settings));
        // getBooleanExtra defaults to true here, so false proves the extra was put explicitly.
        assertFalse(settings.getBooleanExtra("ingame", true));
    }

    @Test
    public void longClickTogglesInfoLine() {
        HomeOption52Fun home = start(null);
        View hoidap = home.findViewById(R.id.home_layout_hoidap);
        // The first long click shows the info line and the second hides it.
        hoidap.performLongClick();
        assertTrue(text(home.findViewById(R.id.txt_info)).startsWith("com.tienlenmiennam.tienlengame3c version: 1.0 adsID: 12 count: 0"));
        hoidap.performLongClick();
        assertEquals(View.GONE, home.findViewById(R.id.txt_info).getVisibility());
    }

    @Test
    public void freeGoldWithoutFacebookSwitchesAccount() throws Exception {
        HomeOption52Fun home = start(null);
        // With no session the tap offers an account switch; confirming finishes the home.
        home.findViewById(R.id.icon_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Đổi tài khoản", text(dialog.findViewById(android.R.id.button1)));
        dialog.findViewById(android.R.id.button1).performClick();
        // Runs pending main-looper work before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
        accept();
        // The app's connection was accepted yet reads end of stream, so it was closed with no
        // event written.
        assertNull(fromApp.readLine());
    }

    @Test
    public void freeGoldWithFacebookOpensInvite() throws Exception {
        // An opened session plus a loginname from userInfo makes the same tap open the invite
        // screen.
        Session.setActiveSession(new Session(true));
        HomeOption52Fun home = start(null);
        sendToApp("{\"evt\":\"userInfo\",\"loginname\":\"1\"}");
        assertEquals("InviteFBDialog 0", screen(click(home, R.id.icon_view)));
    }

    @Test
    public void mailFromServerOpensTheLetter() throws Exception {
        HomeOption52Fun home = start(null);
        // mt 2 gives a letter dialog naming the coin from LQ.getCoin(); mt 1 gives one whose
        // negative button closes it and opens the screen with appcode 22.
        sendToApp("{\"evt\":\"mail\",\"mt\":2}");
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).contains("Gold"));
        sendToApp("{\"evt\":\"mail\",\"mt\":1}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(android.R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(22, shadowOf(home).getNextStartedActivity().getIntExtra("appcode", 0));
    }

    @Test
    public void startShowsChatHead() {
        // A name in the chat history makes start launch ChatHeadService with it; with no msg extra
        // the overlay shows only the name.
        User.historyUserChat.add("Minh");
        Intent intent = shadowOf(start(null)).getNextStartedService();
        assertEquals("Minh", intent.getStringExtra(Utility.EXTRA_NAME));
        ServiceController<ChatHeadService> service = Robolectric.buildService(ChatHeadService.class, intent).create().startCommand(0, 1);
        ShadowWindowManagerImpl windows = Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE));
        // The head is the last view added to the window manager.
        View head = windows.getViews().get(windows.getViews().size() - 1);
        assertEquals("Minh", text(head));
        // Destroying the service removes the overlay.
        service.destroy();
        assertFalse(windows.getViews().contains(head));
    }

    @Test
    public void startSendsFacebookRequests() throws Exception {
        Session.setActiveSession(new Session(true));
        // The ids in the launch URI go out in order once the session is open.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("tienlen://home?request_ids=11,12")));
        // requestId is the string "11", since split yields strings.
        assertEquals("{\"evt\":\"fbRequest\",\"requestId\":\"11\"}", receive().toString());
        assertEquals("12", receive().getString("requestId"));
    }
}
