/*
 * Shows a farewell screen with a countdown. The app closes when the timer finishes or when exit is
 * called.
 */
package mdr.commons.ad;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import mdr.utilhelper.R;

public class ByeBye extends Activity {
    MyTimer timer;
    TextView countdownText;
    int count = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(AdController.TAG, "inside bye activity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bye);
        countdownText  = (TextView) findViewById(R.id.countdown);
        countdownText.setText(count+"");
        // The timer runs for 1000 ms with a tick every 100 ms, so the display drops from 10 toward
        // 0 in about one second.
        timer = new MyTimer(1000, 100);
        timer.start();
    }

    /**
     * The View parameter is unused, which lets the timer pass null.
     */
    public void exit(View v) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            finishAndRemoveTask();
            System.exit(0);
        } else {
            finish();
        }
    }

    class MyTimer extends CountDownTimer {
        public MyTimer(long millisInFuture, long interval) {
            super(millisInFuture, interval);
        }

        @Override
        public void onFinish() {
            countdownText.setText("0");
            exit(null);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            count--;
            // The guard keeps negative numbers off the screen if more ticks arrive than count
            // allows.
            if (count >= 0)
                countdownText.setText(count + "");
        }

    }
}
