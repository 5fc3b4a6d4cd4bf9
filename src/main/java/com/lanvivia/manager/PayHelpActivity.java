package com.lanvivia.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

/**
 * Opens the pay app link given under the extra "url" (e.g. the Alipay link a pay page leads to)
 * and closes; a toast tells when no app takes the link.
 */
public class PayHelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        Log.i("SDKDelegate", "PayHelpActivity open " + url);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "未安装支付宝", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
