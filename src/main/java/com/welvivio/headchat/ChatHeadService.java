/*
 * Shows one floating TextView over other apps while the service runs: the first start adds it to
 * the window manager, each later start only changes its text, and destroying the service removes
 * it. It can only be started, not bound.
 */
package com.welvivio.headchat;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

/** A chat head floating over other apps: the name, and the message when there is one. */
public class ChatHeadService extends Service {

    private WindowManager windowManager;
    private TextView head;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // head doubles as the added flag, so repeated starts never add a second view.
        if (head == null) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            head = new TextView(this);
            // TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission;
            // FLAG_NOT_FOCUSABLE leaves key input to the app underneath.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            windowManager.addView(head, params);
        }
        String name = intent.getStringExtra(Utility.EXTRA_NAME);
        String msg = intent.getStringExtra(Utility.EXTRA_MSG);
        // An absent or empty msg shows only the name; name "A" with msg "hi" gives "A: hi".
        head.setText(msg == null || msg.length() == 0 ? name : name + ": " + msg);
        // Not recreated after the process is killed, so no restart delivers a null intent here.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (head != null) {
            windowManager.removeView(head);
        }
        super.onDestroy();
    }
}
