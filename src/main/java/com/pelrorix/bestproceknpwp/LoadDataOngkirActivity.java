/*
 * Sends the origin city, destination city, weight and courier passed in as extras to a remote
 * endpoint and opens HasilCekOngkirActivity with the reply. onCreate reads the four extras and
 * starts Load only when originCity is non-empty. Load shows the progress dialog, posts the four
 * values each encoded separately, and on a non-empty reply forwards it and finishes. An empty
 * reply just shows a failure text and leaves this screen open.
 */
package com.pelrorix.bestproceknpwp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LoadDataOngkirActivity extends AppCompatActivity {

    private TextView
            button_copy;
    TextView statusText;
    ProgressDialog progressDialog;
    modClas helper = new modClas();
    String originCity, destinationCity, weight, courier;
    String extraQ = "", extraR = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_data);

        statusText = findViewById(R.id.text_hasil);
        progressDialog = new ProgressDialog(this);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        originCity = extras.getString("var_kota_asal");
        destinationCity = extras.getString("var_kota_tujuan");
        weight = extras.getString("var_berat");
        courier = extras.getString("var_kurir");

        // With an empty origin nothing is requested and the screen stays up with its layout's
        // default text. A null origin would throw here instead.
        if (!originCity.equals("")) {

            Load load_data = new Load();
            load_data.execute(new String[0]);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        switch (item.getItemId()) {
            // The Up arrow enabled in onCreate arrives as android.R.id.home and closes the screen.
            case android.R.id.home:
                finish();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }

        return retValue;
    }

    class Load extends AsyncTask {

        protected String fetchData(String... urls) {
            String out = "";
            try {
                // Connecting and sending may each take up to ten seconds, and reading up to
                // thirty. Any timeout or other error turns into out = "".
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();

                MCrypt mcrypt = new MCrypt();
                // Each value is passed through mcrypt.encrypt and MCrypt.bytesToHex on its own, so
                // the four fields are encoded independently.
                String originEncrypted = MCrypt.bytesToHex( mcrypt.encrypt( originCity ) );
                String destCityEncrypted = MCrypt.bytesToHex( mcrypt.encrypt( destinationCity ) );
                String weightEncrypted = MCrypt.bytesToHex( mcrypt.encrypt( weight ) );
                String courierEncrypted = MCrypt.bytesToHex( mcrypt.encrypt( courier ) );
                MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
                // The body has the form origin=..&dest=..&weight=..&kurir=.., each value being the
                // encoded string built above.
                RequestBody body = RequestBody.create(mediaType,
                        "origin=" + originEncrypted + "&dest=" + destCityEncrypted + "&weight=" + weightEncrypted + "&kurir=" + courierEncrypted);
                Request request = new Request.Builder()
                        .url("http://serv1.service-two.example/_mob_ongkir_data.php")
                        .post(body)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .build();
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                Response response = httpClient.newCall(request).execute();
                out = response.body().string();

            } catch (Exception e) {
                e.printStackTrace();
                out = "";
            }
            return out;
        }

        protected void handleResult(String out) {
            super.onPostExecute(out);
            progressDialog.dismiss();
            if (!out.equals("")) {
                statusText.setText("Load data berhasil, sedang memproses data..");

                Intent sub;
                sub = new Intent(LoadDataOngkirActivity.this, HasilCekOngkirActivity.class);
                // The reply is sent under "var_kota_asal", the key this screen read the origin
                // from, so the next screen receives it in place of the origin city.
                sub.putExtra("var_kota_asal", out);
                sub.putExtra("var_kota_tujuan", destinationCity);
                sub.putExtra("var_berat", weight);
                sub.putExtra("var_kurir", courier);
                startActivity(sub);
                finish();
            }
            else {
                // On failure there is no navigation and no finish: the user stays here with the
                // failure text and can leave with Up.
                statusText.setText("Load data gagal...");
            }

        }

        @Override
        protected Object doInBackground(Object... strings) {
            // The cast works because execute gets a String[]; fetchData never reads it.
            return fetchData((String[]) strings);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading...");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Dismissing the dialog with Back does not stop the request.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }
}
