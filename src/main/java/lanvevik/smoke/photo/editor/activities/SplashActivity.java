/*
 * Shows a full-screen, screen-on, looping animation, then opens Home2Activity after a 1.5-second
 * delay and closes itself. On Android 6.0 (API 23) and later, the launch is only scheduled once
 * both storage permissions are held. That happens either right away in onCreate, or later in
 * onRequestPermissionsResult after the user grants both. If either is refused, a toast is shown
 * and the activity finishes. handler and launchRunnable are shared fields, so the back button and
 * onDestroy can cancel a launch that is still pending.
 */
package lanvevik.smoke.photo.editor.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;

import lanvevik.smoke.photo.editor.R;

import unnamed.BaseActivity;
import unnamed.PermissionChecker;
import unnamed.PermissionHelper;

public class SplashActivity extends BaseActivity {

    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * posts launchRunnable back to that thread's looper.
     */
    public Handler handler =new Handler();
    public Runnable launchRunnable = new Runnable() {
        @Override
        public void run() {
            Intent mainIntent = new Intent(SplashActivity.this, Home2Activity.class);
            SplashActivity.this.startActivity(mainIntent);
            // Finishing here removes the splash from the back stack, so pressing back on the home
            // screen does not return to it.
            SplashActivity.this.finish();
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        LottieAnimationView anim = findViewById(R.id.animation_view);
        anim.setAnimation("splash_icon.json");
        anim.loop(true);
        anim.playAnimation();
        // Below API 23 permissions are granted at install time, so the launch is scheduled with no
        // check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            scheduleLaunch();
        } else if (checkPermissions()) {
            scheduleLaunch();
        }
    }
    public void scheduleLaunch() {
        // The 1500 ms delay leaves the animation on screen for 1.5 seconds before launchRunnable
        // runs.
        handler.postDelayed(launchRunnable, 1500L);
    }

    // Requests storage permissions when missing; returns true if they are already available
    @SuppressLint({"InlinedApi"})
    public boolean checkPermissions() {
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        // A result other than PERMISSION_GRANTED (0) counts as not granted.
        boolean writeDenied = PermissionChecker.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED;
        boolean readDenied = PermissionChecker.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED;
        // Returns true when either permission is held already. For example, if write is granted
        // but read is not, readDenied is true, so the request is sent and false is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !(writeDenied || readDenied)) {
            return true;
        }
        // The request code 201 is the value onRequestPermissionsResult matches to know this
        // request has answered.
        PermissionHelper.requestPermissions(this, permissions, 201);
        return false;
    }


    @Override
    public void onBackPressed() {
        try {
            // Cancels a launch still waiting in the handler, so backing out during the delay does
            // not open the home screen afterwards.
            handler.removeCallbacks(launchRunnable);
        } catch (Exception ignored) {
        }
        finish();
    }

    @Override
    public void onDestroy() {
        // A rotation makes a new splash with its own wait, so this one's pending launch goes.
        handler.removeCallbacks(launchRunnable);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode == 201) {
            // Entries follow the order of the request array, so index 0 is write storage and index
            // 1 is read storage. Both must be granted for the launch to be scheduled.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                scheduleLaunch();
                return;
            }
            Toast.makeText(this, "Premission not granted", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
