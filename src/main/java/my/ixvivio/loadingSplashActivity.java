package my.ixvivio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.szkj.wdsqs.mi.R;
import com.szty.boot.SztyActivity;
import com.szty.boot.utils.Logger;
import com.szty.boot.utils.ThreadUtil;

/**
 * Shows the loading layout, then after a fixed 3000L delay opens SztyActivity, unless this
 * activity has been destroyed by then. It is not finished, so it stays beneath SztyActivity.
 */
public class loadingSplashActivity extends Activity {

    private StringBuilder text = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);

        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) return;
                Logger.d("showColdStartSplashAd1");
                Intent intent = new Intent(loadingSplashActivity.this,
                        SztyActivity.class);
                startActivity(intent);
            }
        }, 3000L);
    }
}
