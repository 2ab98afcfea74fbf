/*
 * Trampoline activity that keeps the target_intent extra and launches it on its second onResume,
 * then finishes. The first resume only sets the flag, so the launch happens when this screen
 * resumes again after something else has covered it.
 */
package beauty.ui.animal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class RedirectActivity extends Activity {

    public boolean resumed;
    public Intent targetIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetIntent = getIntent().getParcelableExtra("target_intent");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!resumed) {
            resumed = true;
        } else {
            // targetIntent comes from onCreate, and onDestroy clears it after finish.
            startActivity(targetIntent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        targetIntent = null;
    }

    BroadcastReceiver emptyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //ignore
        }
    };
}
