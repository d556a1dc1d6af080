/*
 * Loads a server page for a DKI plate into a WebView with JavaScript on, building the query from
 * the number and suffix extras. The up arrow finishes the screen.
 */
package com.pelrorix.bestproceknpwp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;

/**
 * Opens the web page of the plate whose number and suffix come in "no_plat2" and "no_plat3".
 */
public class LoadWebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_web);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Only the number and suffix go into the query, as MainActivity passed them: 1234 and XYZ
        // give ...?no_plat2=1234&no_plat3=XYZ. The region code is not sent.
        webView.loadUrl("http://service-two.example/pkb_dki_web.php?no_plat2=" + extras.getString("no_plat2")
                + "&no_plat3=" + extras.getString("no_plat3"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
