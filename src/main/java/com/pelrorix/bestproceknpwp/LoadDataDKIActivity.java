/*
 * Sends plate data to remote endpoints and forwards the reply to a result screen. onCreate copies
 * the "data", "no_plat_full", "no_plat2" and "no_plat3" extras into fields and runs Load. Load
 * posts dataParam in encoded form, then opens HasilCekResiDKIActivity on a non-empty reply or
 * HasilCekResiNullActivity on an empty one, finishing this screen either way. Load_DKI is a second
 * task that posts the plate series and suffix as plain form fields and decodes the reply with
 * MCrypt.decrypt. When the decoded text contains "FALSE", it hands over to a fresh Load. Both
 * tasks share the activity's progress dialog and status text.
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

public class LoadDataDKIActivity extends AppCompatActivity {

    private TextView
            button_copy;
    TextView  statusText;
    ProgressDialog progressDialog;
    modClas helper = new modClas();
    String emptyText = "",emptyTextTwo = "",dataParam = "",
            plateSeries="",plateSuffix="",plateFull="",extraS="",colour="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_data);

        statusText = findViewById(R.id.text_hasil);
        progressDialog = new ProgressDialog(this);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // getString returns null for a missing key. In Load_DKI's request body a null plateSeries
        // or plateSuffix would appear as the text "null".
        Bundle extras = getIntent().getExtras();
        dataParam = extras.getString("data");
        plateFull = extras.getString("no_plat_full");
        plateSeries = extras.getString("no_plat2");
        plateSuffix = extras.getString("no_plat3");


        // No extra is checked before the request starts, so an empty dataParam is still encoded
        // and posted.
        Load load_new_data_dki = new Load();
        load_new_data_dki.execute(new String[0]);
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

    class Load_DKI extends AsyncTask {
        /**
         * Every method of this task reads the dialog, texts and fields through this reference, so
         * it has to point at the running activity before execute is called.
         */
        LoadDataDKIActivity mainActivity;

        protected String fetchData(String... urls) {
            String out = "";
            try {
                // Connect and write each get 10 seconds but the reply gets 40 seconds to arrive. A
                // timeout throws and leaves out as "".
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(40, TimeUnit.SECONDS)
                        .build();

                MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
                // Series and suffix are joined as they are into fields b and c, so "1234" and
                // "ABC" become the body "b=1234&c=ABC".
                RequestBody body = RequestBody.create(mediaType, "b=" + mainActivity.plateSeries + "&c=" + mainActivity.plateSuffix);
                Request request = new Request.Builder()
                        .url("http://service-two.example/pkb_dki_secret.php")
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
            mainActivity.progressDialog.dismiss();
            if (!out.equals("")) {
                mainActivity.statusText.setText("Koneksi berhasil, sedang memproses data..");

                MCrypt mcrypt = new MCrypt();
                String finalResult = "";
                try {
                    // A decrypt failure is printed and leaves finalResult as "". That string lacks
                    // "FALSE", so this case falls through to the result screen.
                    finalResult = new String(mcrypt.decrypt( out ));
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                // A decoded reply containing "FALSE" starts a Load, which posts dataParam instead.
                // This activity is not finished here, because Load's own handler navigates and
                // finishes. The inner class needs an outer instance, hence mainActivity.new.
                if (finalResult.contains("FALSE")){
                    Load load_new_data = mainActivity.new Load();
                    load_new_data.execute(new String[0]);
                }
                else
                {
                    Intent sub;
                    sub = new Intent(mainActivity, HasilCekResiDKIActivity.class);
                    // The result screen gets the undecoded reply out, not finalResult. It also
                    // gets only the full plate, without no_plat2 and no_plat3.
                    sub.putExtra("par", out);
                    sub.putExtra("no_plat", mainActivity.plateFull);
                    sub.putExtra("warna", mainActivity.colour);
                    mainActivity.startActivity(sub);
                    mainActivity.finish();
                }


            }
            else {
                mainActivity.statusText.setText("Koneksi gagal...");

                // An empty reply, whether from a failed request or an empty body, leads to the
                // failure screen with the "connection_trouble" marker and an empty "ket".
                Intent sub = new Intent(mainActivity, HasilCekResiNullActivity.class);
                sub.putExtra("par", "connection_trouble");
                sub.putExtra("no_plat", mainActivity.plateFull);
                sub.putExtra("warna", mainActivity.colour);
                sub.putExtra("ket", "");
                mainActivity.startActivity(sub);
                mainActivity.finish();
            }

        }

        @Override
        protected Object doInBackground(Object... strings) {
            // The cast holds because execute receives a String[]; the urls argument is not used by
            // fetchData.
            return fetchData((String[]) strings);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mainActivity.progressDialog.setMessage("Loading...");
            mainActivity.progressDialog.setIndeterminate(false);
            mainActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mainActivity.progressDialog.setCancelable(true);
            mainActivity.progressDialog.show();
        }
    }

    /**
     * Load reads the enclosing activity's fields directly, so it needs no separate reference.
     */
    class Load extends AsyncTask {

        protected String fetchData(String... urls) {
            String out = "";
            try {
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(40, TimeUnit.SECONDS)
                        .build();

                MCrypt mcrypt = new MCrypt();
                /* Encrypt */
                String encrypted = MCrypt.bytesToHex( mcrypt.encrypt( dataParam ) );
                MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
                RequestBody body = RequestBody.create(mediaType, "a=" + encrypted);
                Request request = new Request.Builder()
                        .url("http://service-one.example/pkb_dki_new.php")
                        .post(body)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .build();
                // StrictMode is relaxed only for the thread calling fetchData, here the background
                // thread.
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
                statusText.setText("Koneksi berhasil, sedang memproses data..");

                Intent sub;
                sub = new Intent(LoadDataDKIActivity.this, HasilCekResiDKIActivity.class);
                // Besides the reply, the three plate values this screen received are forwarded to
                // the result screen.
                sub.putExtra("par", out);
                sub.putExtra("no_plat", plateFull);
                sub.putExtra("warna", colour);
                sub.putExtra("no_plat2", plateSeries);
                sub.putExtra("no_plat3", plateSuffix);
                startActivity(sub);
                finish();
            }
            else {
                statusText.setText("Koneksi gagal...");

                // Both outcomes call finish(), so Back from the next screen skips this loading
                // screen.
                Intent sub = new Intent(LoadDataDKIActivity.this, HasilCekResiNullActivity.class);
                sub.putExtra("par", "connection_trouble");
                sub.putExtra("no_plat", plateFull);
                sub.putExtra("warna", colour);
                sub.putExtra("ket", "");
                startActivity(sub);
                finish();
            }

        }

        @Override
        protected Object doInBackground(Object... strings) {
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
            // Back dismisses the spinner, but the request continues and its result still opens the
            // next screen.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }
}
