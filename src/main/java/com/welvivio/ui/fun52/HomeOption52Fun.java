/*
 * Builds a home screen that shows fourteen game tiles and a top bar with the current user's
 * avatar, VIP stars, name, balance and experience bar. onCreate binds every view, sizes the views
 * through gui_initialize and fills the user fields through updateUserInfo. It then attaches click
 * listeners; most tiles call gotoGame with a numeric game type, while other buttons open
 * SpecialFragmentActivity with an "appcode" extra. gotoGame checks LQ.disableGame, stores the id
 * in User.gameId and the default preferences, asks User to log into that game and shows a waiting
 * dialog. updateUserInfo runs again on every onResume, and emailReceiverNotify offers a dialog
 * when mail arrives.
 */
package com.welvivio.ui.fun52;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.athena.facts.daugia.HorizontialListView;
import com.athena.game.roulette.GameRoulette;
import com.athena.interfaces.IShowEmailNotification;
import com.athena.interfaces.IUpdateUserInfo;
import com.athena.logic.LQ;
import com.athena.logic.User;
import com.athena.ui.dialogs.InviteFBDialog;
import com.athena.ui.dialogs.OnDialogButtonClickListener;
import com.athena.ui.dialogs.SDialog;
import com.athena.util.UtilGame;
import com.welvivio.headchat.ChatHeadService;
import com.welvivio.headchat.Utility;
import com.welvivio.ui.dautruong.SpecialFragmentActivity;
import com.welvivio.ui.langquat.SActivity;
import com.welvivio.ui.langquat.YanivPreferencesScreen;
import com.facebook.Session;
import com.tienlenmiennam.tienlengame3c.R;

public class HomeOption52Fun extends SActivity implements IShowEmailNotification, IUpdateUserInfo {

    /**
     * Returned by getHandler. The callback returns false for every message, so each message falls
     * through to Handler's own handleMessage.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    HorizontialListView listView;

    @Override
    public Handler getHandler() {
        return handler;
    }

    RelativeLayout parent;
    RelativeLayout root;
    /**
     * Parallel arrays indexed by tile position: index i of relay_game, img_game and txt_game
     * belong to the same tile, and the click listener in onCreate maps that index to a
     * destination. The length of 14 must match the literal bound of the loop in onCreate, and
     * gui_initialize indexes all three arrays by relay_game.length.
     */
    RelativeLayout[] relay_game = new RelativeLayout[14];
    ImageView[] img_game = new ImageView[14];
    TextView[] txt_game = new TextView[14];
    /**
     * Column containers that gui_initialize sizes together through setViewsWidthByDPy, 117 each.
     */
    LinearLayout[] layout = new LinearLayout[7];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById call below, or every lookup would return null.
        setContentView(R.layout.homeoption_52fun);

        layout_info = (RelativeLayout) findViewById(R.id.layout_info);
        userinfo = (LinearLayout) findViewById(R.id.userinfo);
        home_avatar = (ImageView) findViewById(R.id.home_avatar);
        home_username = (TextView) findViewById(R.id.home_username);
        home_uservip = (RelativeLayout) findViewById(R.id.home_uservip);
        home_userag = (TextView) findViewById(R.id.home_userag);
        home_napBi = (RelativeLayout) findViewById(R.id.home_napBi);
        home_img_bill = (ImageView) findViewById(R.id.home_img_bill);
        home_text_nap = (TextView) findViewById(R.id.home_text_nap);
        home_doithuong = (RelativeLayout) findViewById(R.id.home_doithuong);
        home_img_doithuong = (ImageView) findViewById(R.id.home_img_doithuong);
        home_text_doithuong = (TextView) findViewById(R.id.home_text_doithuong);
        home_layout_hoidap = (RelativeLayout) findViewById(R.id.home_layout_hoidap);
        home_hoidap = (ImageView) findViewById(R.id.home_hoidap);
        home_layout_caidat = (RelativeLayout) findViewById(R.id.home_layout_caidat);
        home_caidat = (ImageView) findViewById(R.id.home_caidat);
        txt_info = (TextView) findViewById(R.id.txt_info);

        icon_view = findViewById(R.id.icon_view);
        relative_top = (HorizontalScrollView) findViewById(R.id.relative_top);
        // The binding order fixes each tile's index, and the click listener relies on that index,
        // so tienlen is 0 and roulette is 9.
        relay_game[0] = (RelativeLayout) findViewById(R.id.relay_tienlen);
        relay_game[1] = (RelativeLayout) findViewById(R.id.relay_lieng);
        relay_game[2] = (RelativeLayout) findViewById(R.id.relay_tala);
        relay_game[3] = (RelativeLayout) findViewById(R.id.relay_bongda);
        relay_game[4] = (RelativeLayout) findViewById(R.id.relay_xoso);
        relay_game[5] = (RelativeLayout) findViewById(R.id.relay_chan);
        relay_game[6] = (RelativeLayout) findViewById(R.id.relay_binh);
        relay_game[7] = (RelativeLayout) findViewById(R.id.relay_xito);
        relay_game[8] = (RelativeLayout) findViewById(R.id.relay_bacay);
        relay_game[9] = (RelativeLayout) findViewById(R.id.relay_roulette);
        relay_game[10] = (RelativeLayout) findViewById(R.id.relay_sam);
        relay_game[11] = (RelativeLayout) findViewById(R.id.relay_poker);
        relay_game[12] = (RelativeLayout) findViewById(R.id.relay_xocdia);
        relay_game[13] = (RelativeLayout) findViewById(R.id.relay_xoso1);

        img_game[0] = (ImageView) findViewById(R.id.img_tienlen);
        img_game[1] = (ImageView) findViewById(R.id.img_lieng);
        img_game[2] = (ImageView) findViewById(R.id.img_tala);
        img_game[3] = (ImageView) findViewById(R.id.img_bongda);
        img_game[4] = (ImageView) findViewById(R.id.img_xoso);
        img_game[5] = (ImageView) findViewById(R.id.img_chan);
        img_game[6] = (ImageView) findViewById(R.id.img_binh);
        img_game[7] = (ImageView) findViewById(R.id.img_xito);
        img_game[8] = (ImageView) findViewById(R.id.img_bacay);
        img_game[9] = (ImageView) findViewById(R.id.img_roulette);
        img_game[10] = (ImageView) findViewById(R.id.img_sam);
        img_game[11] = (ImageView) findViewById(R.id.img_poker);
        img_game[12] = (ImageView) findViewById(R.id.img_xocdia);
        img_game[13] = (ImageView) findViewById(R.id.img_xoso1);

        txt_game[0] = (TextView) findViewById(R.id.tv_tienlen);
        txt_game[1] = (TextView) findViewById(R.id.tv_lieng);
        txt_game[2] = (TextView) findViewById(R.id.tv_tala);
        txt_game[3] = (TextView) findViewById(R.id.tv_bongda);
        txt_game[4] = (TextView) findViewById(R.id.tv_xoso);
        txt_game[5] = (TextView) findViewById(R.id.tv_chan);
        txt_game[6] = (TextView) findViewById(R.id.tv_binh);
        txt_game[7] = (TextView) findViewById(R.id.tv_xito);
        txt_game[8] = (TextView) findViewById(R.id.tv_bacay);
        txt_game[9] = (TextView) findViewById(R.id.tv_roulette);
        txt_game[10] = (TextView) findViewById(R.id.tv_sam);
        txt_game[11] = (TextView) findViewById(R.id.tv_poker);
        txt_game[12] = (TextView) findViewById(R.id.tv_xocdia);
        txt_game[13] = (TextView) findViewById(R.id.tv_xoso1);

        txt_hotline = (TextView) findViewById(R.id.txt_hotline);
        txt_hotline.setText("Hotline: " + LQ.HOTLINE);

        layout[0] = (LinearLayout) findViewById(R.id.layout1);
        layout[1] = (LinearLayout) findViewById(R.id.layout2);
        layout[2] = (LinearLayout) findViewById(R.id.layout3);
        layout[3] = (LinearLayout) findViewById(R.id.layout4);
        layout[4] = (LinearLayout) findViewById(R.id.layout5);
        layout[5] = (LinearLayout) findViewById(R.id.layout6);
        layout[6] = (LinearLayout) findViewById(R.id.layout7);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Runs only after all views are bound, because it dereferences userinfo, relative_top,
        // img_game and txt_game. The 1001 check comes afterwards and only swaps the reward label
        // text.
        gui_initialize();
        if (LQ.disableGame.contains(1001)) {
            home_text_doithuong.setText(getString(R.string.c3_homeoption_quatang));
        }

        // Needs progressBar, which was bound just above, and resets the username and balance text
        // sizes to tsize - 2.0. That overrides the tsize - 2.5 that gui_initialize set a moment
        // earlier.
        updateUserInfo();

        for (int n = 0; n < 14; n++) {
            // Each listener captures its own final copy of the loop index, so a tile's click
            // always resolves to the position it was bound at.
            final int k = n;
            relay_game[n].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The ifs are independent, but k is fixed per listener, so at most one branch
                    // runs. For example, a click on tile 2 reaches only gotoGame(8006).
                    if (k == 0) {
                        gotoGame(8005);
                    }
                    if (k == 1) {
                        gotoGame(8010);
                    }
                    if (k == 2) {
                        gotoGame(8006);
                    }
                    // Tiles 3 and 4 bypass gotoGame and open SpecialFragmentActivity with appcode
                    // 15 or 13, passing RESULT_CODE as the request code.
                    if (k == 3) {
                        Intent intent = new Intent(HomeOption52Fun.this, SpecialFragmentActivity.class);
                        intent.putExtra("appcode", 15);
                        startActivityForResult(intent, RESULT_CODE);
                    }
                    if (k == 4) {
                        Intent intent = new Intent(HomeOption52Fun.this, SpecialFragmentActivity.class);
                        intent.putExtra("appcode", 13);
                        startActivityForResult(intent, RESULT_CODE);
                    }
                    if (k == 5) {
                        // On a device flagged isMiniDev this tile only shows a toast and never
                        // starts a login.
                        if (SActivity.isMiniDev) {
                            showShortToast("Game chắn chưa hỗ trợ thiết bị này");
                        } else {
                            gotoGame(8007);
                        }
                    }
                    if (k == 6) {
                        gotoGame(8004);
                    }
                    if (k == 7) {
                        gotoGame(8003);
                    }
                    if (k == 8) {
                        gotoGame(8002);
                    }
                    if (k == 9) {
                        // Roulette is not routed through gotoGame. It is gated on 9006 in
                        // LQ.disableGame and otherwise opens GameRoulette directly.
                        if (LQ.disableGame.contains(9006)) {
                            showShortToast("Coming soon....");
                        } else {
                            intentToActivity(GameRoulette.class);
                        }
                    }
                    if (k == 10) {
                        gotoGame(8012);
                    }
                    if (k == 11) {
                        gotoGame(8008);
                    }
                    if (k == 12) {
                        gotoGame(8013);
                    }
                }
            });
        }

        // Returning true consumes the long press, so releasing after a long press does not also
        // trigger the settings click below.
        home_layout_caidat.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        home_layout_caidat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(HomeOption52Fun.this, YanivPreferencesScreen.class);
                // The "ingame" flag is false because the preferences screen is opened from the
                // home screen rather than from inside a game.
                intent.putExtra("ingame", false);
                startActivity(intent);
            }
        });

        home_napBi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                gotoSpecialFragments(16, RESULT_CODE);
            }
        });

        home_doithuong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reward screen is blocked when 1001 is disabled, or when 1002 is disabled and
                // LQ.gameApp is fun52. Otherwise it opens with appcode 21.
                if (LQ.disableGame.contains(1001) || (LQ.disableGame.contains(1002) && LQ.gameApp == LQ.Game.fun52)) {
                    showShortToast(getString(R.string.chuc_nang_dang_hoan_thien));
                } else {
                    Intent intent = new Intent(HomeOption52Fun.this, SpecialFragmentActivity.class);
                    intent.putExtra("appcode", 21);
                    startActivityForResult(intent, RESULT_CODE);
                }
            }
        });

        home_layout_hoidap.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoSpecialFragments(18, RESULT_CODE);
            }
        });

        // Long press toggles a line with package, version and ad diagnostics
        home_layout_hoidap.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Visibility acts as the toggle state. The first long press builds and shows the
                // text; the next one only hides it.
                if (txt_info.getVisibility() == View.GONE) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(HomeOption52Fun.this);
                    String version = "unknown";
                    try {
                        // If the package cannot be found, the exception is printed and version
                        // keeps the "unknown" fallback, so the line is still shown.
                        version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    txt_info.setVisibility(View.VISIBLE);
                    // ads_count reads as 0 when the preference has never been stored.
                    txt_info.setText(getPackageName() + " version: " + version + " adsID: " + "12" + " count: "
                            + prefs.getInt("ads_count", 0) + " ref: " + aquireRef());
                } else {
                    txt_info.setVisibility(View.GONE);
                }
                return true;
            }
        });

        home_avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeOption52Fun.this, SpecialFragmentActivity.class);
                intent.putExtra("appcode", 12);
                startActivityForResult(intent, RESULT_CODE);
            }
        });

        icon_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The invite screen opens only when a Facebook session exists and is open and the
                // login name equals "1" ignoring case. Every other case falls to the
                // account-switch dialog.
                if (Session.getActiveSession() != null && Session.getActiveSession().isOpened() && User.getInstance().getLoginname().equalsIgnoreCase("1")) {
                    intentToActivity(InviteFBDialog.class);
                } else {
                    final SDialog dialog = new SDialog(HomeOption52Fun.this);
                    dialog.setContent("Gold miễn phí chỉ dành cho các game thủ đăng nhập bằng Facebook!");
                    dialog.setNegativeText(getString(R.string.c3_btn_huy));
                    dialog.setNegativeOnClick(new OnDialogButtonClickListener(dialog) {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.setPositiveText("Đổi tài khoản");
                    // The positive button posts SWITCH_ACCOUNT to User's uiHandler before
                    // dismissing, so the switch is handled asynchronously on that handler.
                    dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {

                        @Override
                        public void onClick(View v) {
                            User.getInstance().uiHandler.sendEmptyMessage(User.SWITCH_ACCOUNT);
                            dialog.dismiss();
                        }
                    });

                    // The dialog size is given in device units converted by dpyToPx, 300 by 110.
                    dialog.showExplicit(dpyToPx(300), dpyToPx(110));
                }
            }
        });

        // When chat history is not empty, ChatHeadService starts with the first history entry as
        // the name, an empty message and the user's avatar URL. Its Intent is built on
        // User.getSActivity() rather than this.
        if (!User.historyUserChat.isEmpty()) {
            Intent it = new Intent(User.getSActivity(), ChatHeadService.class);
            it.putExtra(Utility.EXTRA_MSG, "");
            it.putExtra(Utility.EXTRA_NAME, User.historyUserChat.get(0));
            it.putExtra(Utility.EXTRA_URl, User.getInstance().avatar_url);
            startService(it);
        }
        // Facebook request handling runs only with an open session, and getFBRequestIds is called
        // before checkFBRequest.
        if(Session.getActiveSession()!=null && Session.getActiveSession().isOpened()){
            getFBRequestIds();
            checkFBRequest();
        }
    }

    public static final int NAPLQ = 111;

    /**
     * The request code passed to every startActivityForResult call in this screen and to each
     * gotoSpecialFragments call.
     */
    public int RESULT_CODE = 202;
    TextView text;
    RelativeLayout layout_info;
    LinearLayout userinfo;
    ImageView home_avatar, home_hoidap, home_caidat, home_img_bill, home_img_doithuong;

    RelativeLayout relative_one, relative_two, home_doithuong, home_napBi, home_uservip, home_layout_hoidap, home_layout_caidat;
    HorizontalScrollView relative_top;
    TextView home_username, home_userag, home_text_nap, home_text_doithuong, txt_hotline;
    LinearLayout layout_bg_info;
    TextView txt_info;
    View icon_view;

    /**
     * Sets fixed sizes in device units and a text size that scales with the screen. It assumes
     * every view field and all three tile arrays are already bound.
     */
    private void gui_initialize() {
        ((RelativeLayout.LayoutParams) userinfo.getLayoutParams()).leftMargin = dpyToPx(3);

        setViewHeightByDPx(R.id.layout_info, 50);
        setViewWidthByDPx(R.id.userinfo, 130);
        setViewWidthByDPx(R.id.b, 15);
        setViewWidthByDPx(R.id.home_napBi, 78);
        setViewSizeByDPx(R.id.home_img_bill, 40, 40);

        // Text size is one twenty-second of the screen height, converted by pixelsToSp. For
        // example, a height of 720 gives about 32.7 pixels before conversion. Titles use it
        // unchanged, and tile labels use it minus 1.
        float tsize = pixelsToSp(displaymetrics.heightPixels / 22f);

        home_text_nap.setTextSize(tsize);
        home_text_doithuong.setTextSize(tsize);

        home_username.setTextSize(tsize - 2.5f);
        home_userag.setTextSize(tsize - 2.5f);

        setViewWidthByDPx(R.id.home_doithuong, 120);
        setViewSizeByDPx(R.id.home_img_doithuong, 35, 35);

        setViewWidthByDPx(R.id.home_layout_hoidap, 46);
        setViewSizeByDPx(R.id.home_hoidap, 40, 40);
        setViewSizeByDPx(R.id.home_caidat, 40, 40);
        setViewWidthByDPx(R.id.icon_view, 70);
        setViewSizeByDPx(R.id.icon_free, 30, 30);

        ((RelativeLayout.LayoutParams) relative_top.getLayoutParams()).topMargin = dpxToPx(5);
        ((RelativeLayout.LayoutParams) relative_top.getLayoutParams()).bottomMargin = dpxToPx(65);

        setViewTextSize(R.id.txt_free, TEXTSIZE);

        // Mini devices hide the top-up text, push the game strip down to a 25 top margin instead
        // of 5, rename tile 2's label and center the bill image.
        if (isMiniDev) {
            home_text_nap.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) relative_top.getLayoutParams()).topMargin = dpxToPx(25);
            txt_game[2].setText("Tá lả");
            ((RelativeLayout.LayoutParams) home_img_bill.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
        }

        // The loop bound comes from relay_game alone, so img_game and txt_game must be at least as
        // long or the loop throws.
        for (int i = 0; i < relay_game.length; i++) {
            setViewWidthByDPy(relay_game[i], 117);
            setViewSizeByDPy(img_game[i], 95, 95);
            setViewTextSize(txt_game[i], tsize - 1f);
        }
        setViewsWidthByDPy(layout, 117);
        setViewTextSize(txt_hotline, tsize);
    }

    /**
     * Refreshes the balance, avatar and stars each time the screen returns, for example after a
     * top-up or profile screen launched with RESULT_CODE finishes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateUserInfo();
    }

    /**
     * A value of mt that is zero or below does nothing. A value of 1 offers an admin message and
     * opens appcode 22. Any other positive value offers a coin transfer message and opens appcode
     * 11.
     */
    @Override
    public void emailReceiverNotify(final int mt) {
        if (mt > 0) {
            final SDialog dialog = new SDialog(this);
            if (mt == 1) {
                dialog.setContent("Bạn nhận được thư từ ban quản trị. Bạn có muốn xem thư không?");
            } else
                dialog.setContent("Bạn nhận được thư chuyển " + LQ.getCoin() + ". Bạn có muốn xem thư không?");
            // The negative button opens the mail and the positive button only dismisses, so the
            // button labels, not their roles, carry the meaning.
            dialog.setNegativeText("Xem thư");
            dialog.setNegativeOnClick(new OnDialogButtonClickListener(dialog) {

                @Override
                public void onClick(View v) {
                    if (mt == 1) {
                        Intent intent = new Intent(HomeOption52Fun.this, SpecialFragmentActivity.class);
                        intent.putExtra("appcode", 22);
                        startActivityForResult(intent, RESULT_CODE);
                    } else {
                        Intent intent = new Intent(HomeOption52Fun.this, SpecialFragmentActivity.class);
                        intent.putExtra("appcode", 11);
                        startActivityForResult(intent, RESULT_CODE);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setPositiveText("Lúc khác");
            dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show(0.95f, 0.4f);
        }
    }

    @Override
    public void updateUserInfo() {
        // The star size is 0.28 × 0.4 = 0.112 of the screen width. For example, a width of 1280
        // gives 143.36, which is truncated to 143.
        int vipsize = (int) (getDisplayMetrics().widthPixels * 0.28f * 0.4f);
        int vip = User.getInstance().get_vip();
        setStar(vip, home_uservip, vipsize);

        setPicture(home_avatar, User.getInstance().avatar_url, true);

        // The same height-based size as gui_initialize, recomputed here because this method also
        // runs from onResume.
        float tsize = pixelsToSp(displaymetrics.heightPixels / 22f);
        home_username.setText(User.getInstance().getDisplayName());
        home_username.setTextSize(tsize - 2.0f);
        home_userag.setText(UtilGame.formatAG(User.getInstance().get_ag()));
        home_userag.setTextSize(tsize - 2.0f);

        setViewWidthByDPy(progressBar, 55);
        // The progress bar width is reapplied on each call, and the progress comes from the static
        // User.experience.
        progressBar.setProgress(User.experience);
    }

    ProgressBar progressBar;

    /**
     * Picks a label for the waiting dialog, then logs in unless the type is disabled. An unmatched
     * type keeps an empty label, so the title gets no suffix.
     */
    private void gotoGame(int gameType) {
        // Assigned before the disable check, so User.gameId changes even when the game is then
        // refused.
        User.gameId = gameType;
        String gameName = "";
        switch (gameType) {
        // Each label starts with a space so it can be appended directly to the login title. For
        // example, gotoGame(8005) shows the c3_home_logintogame text followed by " tiến lên".
        case 8010:
            gameName = " liêng";
            break;
        case 8002:
            gameName = " ba cây";
            break;
        case 8009:
            gameName = " caro";
            break;
        case 8005:
            gameName = " tiến lên";
            break;
        case 8006:
            gameName = " phỏm";
            break;
        case 8007:
            gameName = " chắn";
            break;
        case 8004:
            gameName = " binh";
            break;
        case 8003:
            gameName = " xì tố";
            break;
        case 8012:
            gameName = " sâm";
            break;
        case 8008:
            gameName = " poker";
            break;
        case 8013:
            gameName = " xóc đĩa";
            break;
        default:
            break;
        }
        if (LQ.disableGame.contains(gameType)) {
            showShortToast(getString(R.string.disable_game));
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // commit writes synchronously, so the stored gameId is on disk before loginToGame is
            // called.
            prefs.edit().putInt("gameId", User.gameId).commit();
            User.getInstance().loginToGame(User.gameId);
            // The dismiss listener does nothing; the dialog is only shown while the login started
            // on the previous line proceeds.
            showWaitingDialogWithTitle(getString(R.string.c3_home_logintogame) + gameName).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
    }
}
