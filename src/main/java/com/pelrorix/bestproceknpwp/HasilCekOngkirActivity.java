/*
 * Turns the courier's cost reply into one block of text: a header from the courier, destination
 * and weight extras, then one line per service. The result is shown in a single TextView, and the
 * up arrow closes the screen.
 */
package com.pelrorix.bestproceknpwp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the shipping cost of each service of the courier, from the reply that LoadDataOngkirActivity
 * hands on in "var_kota_asal": {"results":[{"service":"REG","cost":20000,"etd":"2-3"}, ...]}.
 */
public class HasilCekOngkirActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hasil_cek_ongkir);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        String response = extras.getString("var_kota_asal");
        String line = System.getProperty("line.separator");
        // Each header part ends with the platform line separator. var_kurir is upper-cased, so the
        // "jne" sent by MainActivity shows as "Kurir : JNE".
        String resultText = "Kurir : " + extras.getString("var_kurir").toUpperCase() + line
                + "Tujuan : " + extras.getString("var_kota_tujuan") + line
                + "Berat : " + extras.getString("var_berat") + " kg" + line;
        String services = "";
        try {
            // Any JSONException ends the loop, whether from a non-JSON reply, no results array, or
            // an entry missing service, cost or etd. Lines already appended stay in services.
            JSONArray results = new JSONObject(response).getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject service = results.getJSONObject(i);
                // getString gives a numeric cost as its decimal text, so
                // {"service":"REG","cost":20000,"etd":"1-2"} becomes "REG : Rp 20000 (1-2 hari)".
                services += service.getString("service") + " : Rp " + service.getString("cost")
                        + " (" + service.getString("etd") + " hari)" + line;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TextView resultView = findViewById(R.id.text_hasil);
        // An empty results array, or a failure before the first entry, leaves services empty. The
        // header is then followed by "Ongkir tidak ditemukan".
        resultView.setText(resultText + (services.equals("") ? "Ongkir tidak ditemukan" : services));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate just finishes this screen; other items get the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
