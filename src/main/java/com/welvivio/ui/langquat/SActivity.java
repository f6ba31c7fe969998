/*
 * Base activity for the screens: it reads the display metrics in onCreate, registers itself as
 * User.sActivity so server events reach the screen in front, and converts design units into pixels
 * for view sizes. It also loads pictures by URL into a cache shared by all screens, wraps toasts,
 * progress dialogs and screen launches, and holds Facebook request ids from the launch intent
 * until checkFBRequest sends them through User.
 */
package com.welvivio.ui.langquat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.athena.logic.User;
import com.welvivio.ui.dautruong.SpecialFragmentActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The base of every screen; screens are designed at 800x480 and scaled to the device. */
public class SActivity extends Activity {

    public static final float TEXTSIZE = 14f;
    /**
     * Static, recomputed in each onCreate: true when the display's shorter side is under 320 px,
     * so a 240x320 display gives true.
     */
    public static boolean isMiniDev;

    /**
     * Keyed by url and shared by every screen; setPicture reads and writes it only on the main
     * thread.
     */
    private static final Map<String, Bitmap> pictures = new HashMap<String, Bitmap>();

    /**
     * Set in onCreate; the size helpers below need it and throw if called before.
     */
    protected DisplayMetrics displaymetrics;
    private List<String> fbRequestIds = new ArrayList<String>();

    public Handler getHandler() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displaymetrics = getResources().getDisplayMetrics();
        isMiniDev = Math.min(displaymetrics.widthPixels, displaymetrics.heightPixels) < 320;
        // Lets User deliver userInfo, mail and the account switch to this screen.
        User.sActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Needed again on return, since another screen's onCreate or onResume took User.sActivity
        // while this one was hidden.
        User.sActivity = this;
    }

    public DisplayMetrics getDisplayMetrics() {
        return displaymetrics;
    }

    /**
     * Multiplies before dividing to keep precision, then truncates: 100 on a 1280 px wide display
     * gives 100*1280/800 = 160.
     */
    public int dpxToPx(int dpx) {
        return dpx * displaymetrics.widthPixels / 800;
    }

    /**
     * Same idea against 480: 48 on a 720 px high display gives 72.
     */
    public int dpyToPx(int dpy) {
        return dpy * displaymetrics.heightPixels / 480;
    }

    /**
     * 42 px at a scaledDensity of 3.0 gives 14 sp.
     */
    public float pixelsToSp(float px) {
        return px / displaymetrics.scaledDensity;
    }

    public void setViewWidthByDPx(int id, int dpx) {
        setWidth(findViewById(id), dpxToPx(dpx));
    }

    /**
     * Uses the width factor for the height, so setViewSizeByDPx scales both sides alike and keeps
     * the design's proportions.
     */
    public void setViewHeightByDPx(int id, int dpx) {
        setHeight(findViewById(id), dpxToPx(dpx));
    }

    public void setViewSizeByDPx(int id, int w, int h) {
        setViewWidthByDPx(id, w);
        setViewHeightByDPx(id, h);
    }

    /**
     * Width by the height factor; setViewSizeByDPy applies that factor to both sides.
     */
    public void setViewWidthByDPy(View view, int dpy) {
        setWidth(view, dpyToPx(dpy));
    }

    public void setViewSizeByDPy(View view, int w, int h) {
        setViewWidthByDPy(view, w);
        setHeight(view, dpyToPx(h));
    }

    public void setViewsWidthByDPy(View[] views, int dpy) {
        for (View view : views) {
            setViewWidthByDPy(view, dpy);
        }
    }

    /**
     * Edits the existing params in place, so the view must already have params; requestLayout
     * makes the change take effect. An id not in the layout gives a null view and an exception
     * here.
     */
    private static void setWidth(View view, int px) {
        view.getLayoutParams().width = px;
        view.requestLayout();
    }

    private static void setHeight(View view, int px) {
        view.getLayoutParams().height = px;
        view.requestLayout();
    }

    public void setViewTextSize(int id, float sp) {
        setViewTextSize((TextView) findViewById(id), sp);
    }

    public void setViewTextSize(TextView view, float sp) {
        // setTextSize(float) takes sp, so the size follows the user's font scale.
        view.setTextSize(sp);
    }

    /**
     * Replaces the children with vip stars of size px, each with left margin i*size: vip 3, size
     * 20 gives 0, 20 and 40; vip 0 or less leaves the layout empty.
     */
    public void setStar(int vip, ViewGroup layout, int size) {
        layout.removeAllViews();
        for (int i = 0; i < vip; i++) {
            ImageView star = new ImageView(this);
            star.setImageResource(android.R.drawable.star_big_on);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(size, size);
            params.leftMargin = i * size;
            layout.addView(star, params);
        }
    }

    /** Loads the picture off the main thread; with cache, keeps it in memory by url. */
    public void setPicture(final ImageView view, final String url, final boolean cache) {
        if (url == null || url.length() == 0) {
            return;
        }
        // A cached picture is set at once, on the caller's thread, with no download.
        if (pictures.containsKey(url)) {
            view.setImageBitmap(pictures.get(url));
            return;
        }
        // One thread per uncached call, so two calls for the same url both download.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // Back on the main thread to touch the view and the cache; a download that
                    // throws only prints and leaves the view unchanged.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (cache) {
                                pictures.put(url, bitmap);
                            }
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public ProgressDialog showWaitingDialogWithTitle(String title) {
        // Indeterminate and cancelable; the argument becomes the message and there is no title.
        return ProgressDialog.show(this, null, title, true, true);
    }

    public void intentToActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * The result comes back to onActivityResult under requestCode.
     */
    public void gotoSpecialFragments(int appcode, int requestCode) {
        Intent intent = new Intent(this, SpecialFragmentActivity.class);
        intent.putExtra("appcode", appcode);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The installer's package name, or null when none is recorded.
     */
    public String aquireRef() {
        return getPackageManager().getInstallerPackageName(getPackageName());
    }

    /** Keeps the request_ids that Facebook passes in the launch intent. */
    public void getFBRequestIds() {
        Uri data = getIntent().getData();
        // No data URI or no request_ids parameter adds nothing.
        String ids = data == null ? null : data.getQueryParameter("request_ids");
        if (ids != null) {
            // Appends, so a second call repeats ids; request_ids=11,12 adds "11" and "12".
            fbRequestIds.addAll(Arrays.asList(ids.split(",")));
        }
    }

    /**
     * Call after getFBRequestIds; each id goes out as its own fbRequest event through User, which
     * connects if needed, and the list is cleared so each is sent once.
     */
    public void checkFBRequest() {
        for (String id : fbRequestIds) {
            User.getInstance().send("fbRequest", "requestId", id);
        }
        fbRequestIds.clear();
    }
}
