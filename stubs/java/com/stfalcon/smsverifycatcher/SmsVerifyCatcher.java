// Stand-in for smsverifycatcher (com.stfalcon.smsverifycatcher.SmsVerifyCatcher): no SMS arrives
// on this machine, so it catches nothing; the code is typed in by hand.
package com.stfalcon.smsverifycatcher;

import android.app.Activity;

public class SmsVerifyCatcher {

    public SmsVerifyCatcher(Activity activity, OnSmsCatchListener<String> onSmsCatchListener) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
