/*
 * Shows the result of a vehicle lookup that arrives as a JSON string in the "par" extra. onCreate
 * sends each failure case to HasilCekResiNullActivity and finishes: an empty response, text
 * without "success", a "success" of false, or a non-empty "message". Otherwise it fills the detail
 * views, adds six fee fields into a total and builds resultText, a plain-text report that the copy
 * button puts on the clipboard. The save button scans tbl_resi for the plate in column no_resi and
 * calls dbHelper.tambah_data only when no row matches. Back and up navigation first show a loaded
 * interstitial ad and finish the activity when the ad is closed.
 */
package com.pelrorix.bestproceknpwp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HasilCekResiDKIActivity extends AppCompatActivity {

    /**
     * Raw JSON text taken from the "par" extra; an empty string sends the user straight to the
     * failure screen.
     */
    String response;
    String blankOne;
    String blankTwo;
    String blankThree;
    String blankFour;
    String courier;
    String plateNumber;
    String colour;
    TextView resultView;
    /**
     * Stays empty unless every JSON read on the success path completes, so in any other case the
     * copy button puts empty text on the clipboard.
     */
    String resultText="";
    String extraText="";
    /**
     * Filled from the JSON "message" key; any non-empty value counts as a failure and is forwarded
     * as the "ket" extra.
     */
    String message="";
    modClas dialogHelper = new modClas();
    SQLiteDatabase database;
    Cursor cursor;
    SQLiteHelper dbHelper = new SQLiteHelper(this);
    private ArrayList<HashMap<String, String>> list;

    // Resizes the list view so that all of its items are shown without scrolling.
    public static boolean setListViewHeightBasedOnItems(ListView listView) {
        boolean done = false;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int numberOfItems = listAdapter.getCount();

            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                // Width is capped at 500dp in pixels (density 2.0 gives 1000 px) and height is
                // unspecified, so each row reports its natural height for that width.
                item.measure(View.MeasureSpec.makeMeasureSpec((int)(500 * (listView.getResources().getDisplayMetrics().density)), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Dividers sit only between rows, so n rows have n-1 dividers.
            int totalDividersHeight = listView.getDividerHeight() * (numberOfItems - 1);
            int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Example: three rows of 100 px, a 2 px divider and 8 px top and bottom padding give
            // 300 + 4 + 16 = 320 px.
            params.height = totalItemsHeight + totalDividersHeight + totalPadding;
            listView.setLayoutParams(params);
            listView.requestLayout();

            done = true;
        }
        // False means the list had no adapter and its layout was left untouched.
        return done;
    }

    public static final String kolom1 = "kolom1";
    public static final String kolom2 = "kolom2";

    TextView noPolView;
    TextView merekView;
    TextView modelView;
    TextView tahunView;
    TextView warnaView;
    TextView bahanBakarView;
    TextView silinderView;
    TextView pkbPokView;
    TextView pkbDenView;
    TextView swdkllPokView;
    TextView swdkllDenView;
    TextView pnbpStnkView;
    TextView pnbpTnkbView;
    TextView totalView;
    TextView tglPajakView;
    TextView tglStnkView;
    TextView milikKeView;
    TextView keteranganView;
    private TextView button_copy;
    private TextView button_simpan_resi;
    /**
     * Overwritten from the "no_plat2" and "no_plat3" extras in onCreate; the detail link reads
     * them later, when it is tapped.
     */
    String plateSeries = "";
    String plateSuffix = "";
    /**
     * This activity's own interstitial, loaded in onCreate; back and up check it before the shared
     * static modClas.interstitial.
     */
    private InterstitialAd interstitial;

    @Override
    public void onBackPressed() {
        // The listener is attached after show so that closing the ad finishes the activity. If
        // neither ad has loaded, normal back handling runs.
        if (interstitial.isLoaded()) {
            interstitial.show();
            interstitial.setAdListener(new AdListener() {
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }
            });
        } else if (modClas.interstitial.isLoaded()) {
            modClas.interstitial.show();
            modClas.interstitial.setAdListener(new AdListener() {
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hasil_cek_resi_dki);
        // Resets the per-screen strings so that any value not set from the extras below starts
        // empty.
        response ="";
        blankOne ="";
        blankTwo ="";
        blankThree ="";
        blankFour ="";
        courier ="";
        plateNumber ="";
        colour ="";
        resultView =findViewById(R.id.text_hasil);
        button_simpan_resi=findViewById(R.id.button_simpan_resi);
        button_copy=findViewById(R.id.button_copy);
        noPolView=findViewById(R.id.tv_no_pol);
        merekView=findViewById(R.id.tv_merek);
        modelView=findViewById(R.id.tv_model);
        tahunView=findViewById(R.id.tv_tahun);
        warnaView=findViewById(R.id.tv_warna);
        // bahanBakarView and silinderView are bound to the layout ids tv_no_rangka and
        // tv_no_mesin, but they are filled from the JSON keys bahanbakar and silinder.
        bahanBakarView=findViewById(R.id.tv_no_rangka);
        silinderView=findViewById(R.id.tv_no_mesin);
        pkbPokView=findViewById(R.id.tv_pkb_pok);
        pkbDenView=findViewById(R.id.tv_pkb_den);
        swdkllPokView=findViewById(R.id.tv_swdkllj_pok);
        swdkllDenView=findViewById(R.id.tv_swdkllj_den);
        pnbpStnkView=findViewById(R.id.tv_pnpb_stnk);
        pnbpTnkbView=findViewById(R.id.tv_pnpb_tnkb);
        totalView=findViewById(R.id.tv_total);
        tglPajakView=findViewById(R.id.tv_tgl_pajak);
        tglStnkView=findViewById(R.id.tv_tgl_stnk);
        milikKeView=findViewById(R.id.tv_milik_ke);
        keteranganView=findViewById(R.id.tv_keterangan);
        // Forwards only the plate series and suffix, both uppercased, and leaves the other plate
        // extras empty. Both "no_plat2" and "no_plat3" must have been supplied, because toUpperCase
        // is called on them.
        keteranganView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent klik = new Intent(HasilCekResiDKIActivity.this, LoadWebActivity.class);
                klik.putExtra("no_plat1", "");
                klik.putExtra("no_plat2", plateSeries.toUpperCase());
                klik.putExtra("no_plat3", plateSuffix.toUpperCase());
                klik.putExtra("no_plat_full", "");
                klik.putExtra("kode_plat", "");
                klik.putExtra("warna", "");
                startActivity(klik);
            }
        });

        button_simpan_resi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    // A full scan of tbl_resi compares no_resi with plateNumber exactly as
                    // received, without changing its case. On a match the cursor is closed before
                    // the alert and the return, so the insert is skipped.
                    database = dbHelper.getWritableDatabase();
                    cursor = database.rawQuery("SELECT * FROM tbl_resi", null);
                    if (cursor.moveToFirst()) {
                        do {
                            if (cursor.getString(cursor
                                    .getColumnIndex("no_resi")).equals(plateNumber)) {
                                cursor.close();
                                dialogHelper.alertView("Nomor tnkb " + plateNumber + " sudah ada.", HasilCekResiDKIActivity.this, getString(R.string.app_name));
                                return;
                            }
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    dateFormat.format(date);
                    // Stores the plate, the colour (by now replaced with the cleaned JSON
                    // warnatnkb) and the text shown in four detail views. The texts are only
                    // complete after the success path has filled them.
                    dbHelper.tambah_data(plateNumber, colour,
                            merekView.getText().toString(),
                            modelView.getText().toString(),
                            tahunView.getText().toString(),
                            warnaView.getText().toString());
                    dialogHelper.alertView("Simpan pengecekan berhasil ..",
                            HasilCekResiDKIActivity.this, getString(R.string.app_name));
            }
        });
        button_copy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The first argument is only the clip's label; the copied content is resultText.
                ClipData clip = ClipData.newPlainText("Hasil telah di copy", resultText);
                clipboard.setPrimaryClip(clip);
                dialogHelper.alertView("Copy hasil pengecekan berhasil ..",
                        HasilCekResiDKIActivity.this, getString(R.string.app_name));
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        interstitial = new InterstitialAd(HasilCekResiDKIActivity.this);
        // The ad unit id comes from a string resource.
        interstitial.setAdUnitId(getString(R.string.ca_pub_intersinitial));
        AdRequest adRequest2 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest2);
        // Turns on the android.R.id.home arrow that onOptionsItemSelected handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The extras and the "par" value must be non-null, because response.equals is called on
        // them below.
        Bundle extras = getIntent().getExtras();
        response = extras.getString("par");
        plateNumber = extras.getString("no_plat");
        colour = extras.getString("warna");
        plateSeries = extras.getString("no_plat2");
        plateSuffix = extras.getString("no_plat3");

        // Every failure route passes "err_400" and calls finish, so going back from the failure
        // screen does not return to this empty screen.
        if (!response.equals("")) {
            // This quick text check runs before any parsing: a response that nowhere contains the
            // substring "success" is treated as a failure without being parsed.
            if(!response.contains("success")){
                Intent klik = new Intent(HasilCekResiDKIActivity.this, HasilCekResiNullActivity.class);
                klik.putExtra("par", "err_400");
                klik.putExtra("no_plat", plateNumber);
                klik.putExtra("warna", colour);
                klik.putExtra("ket", message);
                startActivity(klik);
                finish();
            } else {
                try {
                    JSONObject resultData = new JSONObject(response);
                    String success = resultData.getString("success");
                    message = resultData.getString("message");
                    // The closing font tag is removed, e.g. "HITAM</font>" becomes "HITAM"; any
                    // opening markup is kept.
                    colour = resultData.getString("warnatnkb").replace("</font>","");
                    resultText="";
                    // The check ignores case, so "False" and "FALSE" also fail; any other value
                    // goes on.
                    if (success.toLowerCase().equals("false")) {
                        Intent klik = new Intent(HasilCekResiDKIActivity.this, HasilCekResiNullActivity.class);
                        klik.putExtra("par", "err_400");
                        klik.putExtra("no_plat", plateNumber);
                        klik.putExtra("warna", colour);
                        klik.putExtra("ket", message);
                        startActivity(klik);
                        finish();
                    } else {
                        // Even when success is not false, a non-empty message is still a failure
                        // and is forwarded as the reason.
                        if(!message.equals("")){
                            Intent klik = new Intent(HasilCekResiDKIActivity.this, HasilCekResiNullActivity.class);
                            klik.putExtra("par", "err_400");
                            klik.putExtra("no_plat", plateNumber);
                            klik.putExtra("warna", colour);
                            klik.putExtra("ket", message);
                            startActivity(klik);
                            finish();
                        } else {
                            // Output has no decimal places, and the grouping character comes from
                            // the default locale: 1553000 shows as "1,553,000" in an English
                            // locale.
                            NumberFormat formatter = new DecimalFormat("#,###,###");
                            Double total=0.0;
                            Double pkbPok=0.0;
                            Double pkbDen=0.0;
                            Double swdkllPok=0.0;
                            Double swdkllDen=0.0;
                            Double pnbpStnk=0.0;
                            Double pnbpTnkb=0.0;
                            noPolView.setText(plateNumber);
                            // getString turns a JSON null into the text "null", and replace
                            // removes it so the view shows blank. The text "null" is also removed
                            // where it appears inside a real value. A missing key throws
                            // JSONException, which skips all later reads.
                            merekView.setText(resultData.getString("merek").replace("null",""));
                            modelView.setText(resultData.getString("model").replace("null",""));
                            tahunView.setText(resultData.getString("tahun").replace("null",""));
                            warnaView.setText(resultData.getString("warna").replace("null",""));
                            bahanBakarView.setText(resultData.getString("bahanbakar").replace("null",""));
                            silinderView.setText(resultData.getString("silinder").replace("null",""));
                            pkbPokView.setText(resultData.getString("pajak").replace("null",""));
                            pkbDenView.setText(resultData.getString("denda").replace("null",""));
                            swdkllPokView.setText(resultData.getString("swdkll").replace("null",""));
                            swdkllDenView.setText(resultData.getString("swdklljdenda").replace("null",""));
                            pnbpStnkView.setText(resultData.getString("pnbpcetakstnk").replace("null",""));
                            pnbpTnkbView.setText(resultData.getString("pnbpplat").replace("null",""));
                            // Dots and spaces are removed before parsing, so "1.250.000" gives
                            // 1250000.0 and blank text gives 0.0. What remains must be a form that
                            // Double.valueOf accepts.
                            pkbPok=pkbPokView.getText().toString().equals("")?0.0:Double.valueOf(pkbPokView.getText().toString().replace(".","").replace(" ",""));
                            pkbDen=pkbDenView.getText().toString().equals("")?0.0:Double.valueOf(pkbDenView.getText().toString().replace(".","").replace(" ",""));
                            swdkllPok=swdkllPokView.getText().toString().equals("")?0.0:Double.valueOf(swdkllPokView.getText().toString().replace(".","").replace(" ",""));
                            swdkllDen=swdkllDenView.getText().toString().equals("")?0.0:Double.valueOf(swdkllDenView.getText().toString().replace(".","").replace(" ",""));
                            pnbpStnk=pnbpStnkView.getText().toString().equals("")?0.0:Double.valueOf(pnbpStnkView.getText().toString().replace(".","").replace(" ",""));
                            pnbpTnkb=pnbpTnkbView.getText().toString().equals("")?0.0:Double.valueOf(pnbpTnkbView.getText().toString().replace(".","").replace(" ",""));
                            // Example: 1250000 + 0 + 143000 + 0 + 100000 + 60000 = 1553000, shown
                            // as the formatted total.
                            total=pkbPok+pkbDen+swdkllPok+swdkllDen+pnbpStnk+pnbpTnkb;
                            totalView.setText(formatter.format(total));
                            tglPajakView.setText(resultData.getString("jatuhtempopajak").replace("null",""));
                            tglStnkView.setText(resultData.getString("berlakustnk").replace("null",""));
                            milikKeView.setText(resultData.getString("progressif").replace("null",""));

                            // The report reads back the views' displayed text, so it holds the
                            // same "null"-stripped values. The line separator is "\n" on Android.
                            resultText=resultText+"*********************************"+System.getProperty("line.separator");
                            resultText=resultText+"INFO KENDARAAN"+System.getProperty("line.separator");
                            resultText=resultText+"*********************************"+System.getProperty("line.separator");
                            resultText=resultText+"NO POL : "+plateNumber+System.getProperty("line.separator");
                            resultText=resultText+"MEREK : "+merekView.getText().toString()+System.getProperty("line.separator");
                            resultText=resultText+"MODEL : "+modelView.getText().toString()+System.getProperty("line.separator");
                            resultText=resultText+"TAHUN : "+tahunView.getText().toString()+System.getProperty("line.separator");
                            resultText=resultText+"WARNA : "+warnaView.getText().toString()+System.getProperty("line.separator");
                            resultText=resultText+"BAHAN BAKAR : "+bahanBakarView.getText().toString()+System.getProperty("line.separator");
                            resultText=resultText+"SILINDER : "+silinderView.getText().toString()+System.getProperty("line.separator");
                            resultText=resultText+"*********************************"+System.getProperty("line.separator");
                            resultText=resultText+"INFO PAJAK DAN PNBP"+System.getProperty("line.separator");
                            resultText=resultText+"*********************************"+System.getProperty("line.separator");
                            resultText=resultText+"PKB POK : "+pkbPokView.getText().toString()+System.getProperty("line.separator");
                            resultText=resultText+"PKB DEN : "+pkbDenView.getText().toString()+System.getProperty("line.separator");
                            resultText=resultText+"SWDKLLJ POK : "+swdkllPokView.getText().toString()+System.getProperty("line.separator");
                            resultText=resultText+"SWDKLLJ DEN : "+swdkllDenView.getText().toString()+System.getProperty("line.separator");
                            resultText=resultText+"PNBP STNK : "+pnbpStnkView.getText().toString()+System.getProperty("line.separator");
                            resultText=resultText+"PNBP TNKB : "+pnbpTnkbView.getText().toString()+System.getProperty("line.separator");
                            resultText=resultText+"TOTAL : "+totalView.getText().toString()+System.getProperty("line.separator");
                            resultText=resultText+"TGL PAJAK : "+tglPajakView.getText().toString()+System.getProperty("line.separator");
                            resultText=resultText+"TGL STNK : "+tglStnkView.getText().toString()+System.getProperty("line.separator");
                            resultText=resultText+"MILIK KE : "+milikKeView.getText().toString()+System.getProperty("line.separator");
                            resultText=resultText+"*********************************";

                        }

                    }
                } catch (JSONException e) {
                    // Every JSON read runs before the report is built, so a parse failure leaves
                    // resultText empty and the views only partly filled. The activity stays open.
                    e.printStackTrace();
                }
            }
        } else {
            // This route passes a "kurir" extra, which is always empty here, and no "ket" extra.
            Intent klik = new Intent(this, HasilCekResiNullActivity.class);
            klik.putExtra("par", "err_400");
            klik.putExtra("no_plat", plateNumber);
            klik.putExtra("warna", colour);
            klik.putExtra("kurir", courier);
            startActivity(klik);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are inflated; the only action used is the home arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Mirrors onBackPressed. When an ad is shown, break leaves the switch and the
                // super call runs, and the finish happens later on ad close. Only the no-ad path
                // finishes at once and returns true.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                    interstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            super.onAdClosed();
                            finish();
                        }
                    });
                    break;
                } else if (modClas.interstitial.isLoaded()) {
                    modClas.interstitial.show();
                    modClas.interstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            super.onAdClosed();
                            finish();
                        }
                    });
                    break;
                } else {
                    finish();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
