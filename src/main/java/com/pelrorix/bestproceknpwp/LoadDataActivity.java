/*
 * Looks up the number given as the "no_ktp" extra on a remote endpoint and passes the reply to the
 * next screen. onCreate reads the extra and runs the inner Load task. Load's onPreExecute shows
 * the progress dialog on the UI thread, and fetchData sends the request on a background thread.
 * handleResult then dismisses the dialog and opens HasilCekResiActivity for a non-empty reply or
 * HasilCekResiNullActivity for an empty one. The activity finishes itself after either outcome.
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

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoadDataActivity extends AppCompatActivity {

    private TextView
            button_copy;
    TextView  statusText;
    ProgressDialog progressDialog;
    modClas helper = new modClas();
    String emptyText = "", emptyTextTwo = "", ktpNumber = "";

    // Reads the whole body, unzipping it when the server sent it gzip-encoded
    private static String getResponseString(Response response) {
        try {
            InputStream is;
            String contentEncoding = response.header("Content-Encoding");
            if (contentEncoding != null && contentEncoding.equals("gzip")) {
                try {
                    is = new GZIPInputStream(response.body().byteStream());
                } catch (Exception e) {
                    is = null;
                }
            } else {
                is = response.body().byteStream();
            }

            // Each line is trimmed and appended with no separator, so a body of "  ab \n cd" comes
            // back as "abcd".
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder responseOut = new StringBuilder();
            String line = "";
            // An error while reading is swallowed, so the method returns whatever was collected
            // before it. An error before this point returns "" from the outer catch.
            try {
                while ((line = br.readLine()) != null) {
                    responseOut.append(line.trim());
                }
                response.body().close();
                is.close();
                br.close();
            } catch (Exception e) {
            }
            return responseOut.toString();
        }
        catch (Exception e)
        {
            return "";
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_data);

        statusText = findViewById(R.id.text_hasil);
        progressDialog = new ProgressDialog(this);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        Bundle extras = getIntent().getExtras();
        ktpNumber = extras.getString("no_ktp");

        // An empty number ends the activity without any request. finish() does not stop onCreate
        // from running on, which is why the load sits in the else branch.
        if (ktpNumber.equals("")){
            finish();
        }
        else {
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
                // Each of the connect, write and read phases may take up to 50 seconds before the
                // call throws and out stays "".
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .connectTimeout(50, TimeUnit.SECONDS)
                        .writeTimeout(50, TimeUnit.SECONDS)
                        .readTimeout(50, TimeUnit.SECONDS)
                        .build();

                MCrypt mcrypt = new MCrypt();
                /* Encrypt */
                String encrypted = MCrypt.bytesToHex( mcrypt.encrypt(ktpNumber.replace(".","")) );
                Request request = new Request.Builder()
                        .url("http://service-one.example/cek_npwp.php?b="+ encrypted)
                        .get()
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .build();
                // Relaxes StrictMode only for the thread running fetchData, which is the
                // background thread when it is called from doInBackground.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                Response response = httpClient.newCall(request).execute();
                try {
                    // A failure reading the body leaves out as "", which handleResult treats the
                    // same as a failed connection.
                    out = response.body().string();
                }
                catch (Exception e){
                }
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
                statusText.setText("Koneksi berhasil, sedang memproses data..");

                Intent sub;
                sub = new Intent(LoadDataActivity.this, HasilCekResiActivity.class);
                // The raw reply goes on under "par" together with the number. finish() keeps this
                // loading screen out of the back stack.
                sub.putExtra("par", out);
                sub.putExtra("no_ktp", ktpNumber);
                startActivity(sub);
                finish();

            }
            else {
                statusText.setText("Koneksi gagal...");

                // The failure screen gets the fixed "connection_trouble" marker, with the number
                // under the "no_plat" key rather than "no_ktp".
                Intent sub = new Intent(LoadDataActivity.this, HasilCekResiNullActivity.class);
                sub.putExtra("par", "connection_trouble");
                sub.putExtra("no_plat", ktpNumber);
                sub.putExtra("warna", "");
                sub.putExtra("ket", "Koneksi Gagal");
                startActivity(sub);
                finish();
            }

        }

        @Override
        protected Object doInBackground(Object... strings) {
            // The cast works because execute was handed a String[], which becomes this varargs
            // array; fetchData ignores it anyway.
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
            // A cancelable dialog can be dismissed with Back, but that only hides the spinner; the
            // request keeps running and handleResult still navigates.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }
}
