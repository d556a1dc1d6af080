/*
 * Shows the result of an NPWP lookup. onCreate reads the raw response from the extra par and the
 * number from the extra no_ktp. It then either forwards to HasilCekResiNullActivity with a reason
 * and finishes, or parses the JSON data object into the text views. The displayed values are also
 * joined into clipboardText for the copy button, and the save button writes them to tbl_resi
 * through SQLiteHelper unless that number is already stored. Leaving by back or Up first tries
 * this activity's interstitial, then the static one in modClas, and finishes when the shown ad
 * closes.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class HasilCekResiActivity extends AppCompatActivity {

    /**
     * Raw response text from the extra par; onCreate picks its branch by plain text checks on it
     * before any JSON parsing.
     */
    String hasilResponse;
    String catatanL;
    String catatanM;
    String catatanN;
    String catatanO;
    String catatanP;
    /**
     * Number from the extra no_ktp; it is displayed, used as the duplicate key when saving, and
     * passed on as no_plat to the error screen.
     */
    String npwp;
    /**
     * Only ever set to the empty string in this class, yet it is still passed as an extra and
     * stored with each saved row.
     */
    String warna;
    TextView hasilView;
    TextView noPolView, namaView, namaKppView, alamatView, teleponView, faxView, noMesinView, tglLahirView, umurView, tglLahirNewView;
    SQLiteDatabase database;
    Cursor cursor;
    private TextView button_simpan_resi, button_copy;

    public static final String kolom1 = "kolom1";
    public static final String kolom2 = "kolom2";

    /**
     * Filled only in onCreate's display branch, so the copy button copies exactly the block built
     * there.
     */
    String clipboardText = "";
    String catatanT = "";
    String keterangan = "";
    private ArrayList<HashMap<String, String>> list;
    modClas alertHelper = new modClas();
    SQLiteHelper dbHelper = new SQLiteHelper(this);
    private InterstitialAd interstitial;

    /**
     * Sizes a ListView to the full height of all its rows by measuring every adapter view, so the
     * list does not scroll on its own. Returns false and changes nothing when the list has no
     * adapter.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {
        boolean result = false;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int count = listAdapter.getCount();
            for (int i = 0; i < count; i++) {
                View listItem = listAdapter.getView(i, null, listView);
                // Width is capped at 500dp converted to pixels, e.g. 1000px at density 2, while
                // the height is left unspecified so each row reports its full wrapped height.
                listItem.measure(View.MeasureSpec.makeMeasureSpec((int) (500 * listView.getResources().getDisplayMetrics().density), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Example: three rows of 40px, a 2px divider and 8px top and bottom padding give 120 +
            // 2*2 + 16 = 140px; only count - 1 dividers sit between rows.
            params.height = totalHeight + (listView.getDividerHeight() * (count - 1)) + listView.getPaddingTop() + listView.getPaddingBottom();
            listView.setLayoutParams(params);
            listView.requestLayout();
            result = true;
        }
        return result;
    }

    @Override
    public void onBackPressed() {

        try {
            // This screen's own ad is tried first, and the static ad kept by modClas is the
            // fallback; finish runs only after the shown ad is closed.
            if (interstitial.isLoaded()) {
                interstitial.show();
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        finish();
                    }
                });
            } else {
                if (modClas.interstitial.isLoaded()) {
                    modClas.interstitial.show();
                    modClas.interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            finish();
                        }
                    });
                } else {
                    // With neither ad ready, the normal back behaviour runs at once.
                    super.onBackPressed();
                }
            }

        } catch (Exception ex) {
            // Any exception while checking or showing an ad still lets the user leave through the
            // normal back behaviour.
            ex.printStackTrace();
            super.onBackPressed();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hasil_cek_resi_dki);

        hasilResponse = "";
        catatanL = "";
        catatanM = "";
        catatanN = "";
        catatanO = "";
        catatanP = "";
        npwp = "";
        warna = "";

        hasilView = findViewById(R.id.text_hasil);
        button_simpan_resi = findViewById(R.id.button_simpan_resi);
        button_copy = findViewById(R.id.button_copy);
        noPolView = findViewById(R.id.tv_no_pol);
        namaView = findViewById(R.id.tv_merek);
        namaKppView = findViewById(R.id.tv_model);
        alamatView = findViewById(R.id.tv_tahun);
        teleponView = findViewById(R.id.tv_warna);
        faxView = findViewById(R.id.tv_no_rangka);
        noMesinView = findViewById(R.id.tv_no_mesin);
        tglLahirView = findViewById(R.id.tv_tgl_lahir);
        umurView = findViewById(R.id.tv_umur);
        tglLahirNewView = findViewById(R.id.tv_tgl_lahir_new);

        button_simpan_resi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scans every stored row and compares no_resi with the current number, so the same
                // NPWP cannot be saved twice.
                database = dbHelper.getWritableDatabase();
                cursor = database.rawQuery("SELECT * FROM tbl_resi", null);

                //jika tidak kosong
                if (cursor.moveToFirst()) {
                    do {
                        String kolom = cursor.getString(cursor.getColumnIndex("no_resi"));
                        if (kolom.equals(npwp)) {
                            // Closed here because the return below skips the close that follows
                            // the loop.
                            cursor.close();
                            alertHelper.alertView("Nomor NPWP " + npwp + " sudah ada.", HasilCekResiActivity.this, getString(R.string.app_name));
                            return;
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();

                Date date = new Date();//get the current date
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//format date as you need
                String currentDate = dateFormat.format(date);

                // Stores the values read back from the text views, so what is saved matches what
                // the screen shows, including fields left blank.
                dbHelper.tambah_data(npwp, warna, namaView.getText().toString(), namaKppView.getText().toString(), alamatView.getText().toString(), teleponView.getText().toString());
                alertHelper.alertView("Simpan pengecekan berhasil ..", HasilCekResiActivity.this, getString(R.string.app_name));

            }
        });


        button_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the block built in onCreate; the label is only the clip description, not
                // the copied text.
                ClipData clip = ClipData.newPlainText("Hasil telah di copy", clipboardText);
                clipboard.setPrimaryClip(clip);
                alertHelper.alertView("Copy hasil pengecekan berhasil ..", HasilCekResiActivity.this, getString(R.string.app_name));
            }
        });

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // Loaded at creation so it has time to become ready before the user leaves the screen.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.ca_pub_intersinitial));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);

        // Shows the Up arrow, whose clicks arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle extras = getIntent().getExtras();
        hasilResponse = extras.getString("par");
        npwp = extras.getString("no_ktp");

        // A response under four characters, such as "" or "[]", is treated as no data; keterangan
        // is still empty here, so the error screen gets an empty ket.
        if (hasilResponse.length() < 4) {
            Intent intent = new Intent(HasilCekResiActivity.this, HasilCekResiNullActivity.class);
            intent.putExtra("par", "err_400");
            intent.putExtra("no_plat", npwp);
            intent.putExtra("warna", warna);
            intent.putExtra("ket", keterangan);
            startActivity(intent);
            finish();
        } else {
            // Detected by substring, so the marker text anywhere in the response sends the user to
            // the error screen.
            if (hasilResponse.contains("Network Error")) {
                //eksekusi saat ada error
                Intent intent = new Intent(HasilCekResiActivity.this, HasilCekResiNullActivity.class);
                intent.putExtra("par", "err_400");
                intent.putExtra("no_plat", npwp);
                intent.putExtra("warna", warna);
                intent.putExtra("ket", "Koneksi ke Data Center sedang gangguan, silahkan coba lagi");
                startActivity(intent);
                finish();
            } else {
                // Only a "status":-1 field means not found, so a "-1" inside a value does not.
                if (hasilResponse.contains("\"status\":-1")) {
                    //eksekusi saat ada error
                    Intent intent = new Intent(HasilCekResiActivity.this, HasilCekResiNullActivity.class);
                    intent.putExtra("par", "err_400");
                    intent.putExtra("no_plat", npwp);
                    intent.putExtra("warna", warna);
                    intent.putExtra("ket", "NPWP tidak ditemukan");
                    startActivity(intent);
                    finish();
                } else {
                    if (!hasilResponse.equals("")) {
                        String nama = "";
                        String unit_kerja = "";
                        String alamat = "";
                        String no_telp = "";
                        String no_fax = "";

                        // A response with neither status 1 nor status -1 skips parsing, so the
                        // screen still shows the number with every other field blank.
                        if (hasilResponse.contains("\"status\":1")) {
                            JSONObject jObject, dataJson;
                            try {
                                jObject = new JSONObject(hasilResponse);
                                // Reading data as a string and parsing it again accepts both a
                                // nested object and an object sent as a JSON-encoded string.
                                dataJson = new JSONObject(jObject.getString("data"));
                                nama = dataJson.getString("nama");
                                // Removes the text null from each field, so a field sent as null
                                // is shown blank instead of the word null.
                                nama = nama.replace("null", "");
                                unit_kerja = dataJson.getString("unit_kerja");
                                unit_kerja = unit_kerja.replace("null", "");
                                alamat = dataJson.getString("alamat");
                                alamat = alamat.replace("null", "");
                                no_telp = dataJson.getString("no_telp");
                                no_telp = no_telp.replace("null", "");
                                no_fax = dataJson.getString("no_fax");
                                no_fax = no_fax.replace("null", "");

                            } catch (Exception ex) {
                                // Fields read before the failure keep their values; for example, a
                                // missing alamat key leaves nama and unit_kerja filled and alamat,
                                // no_telp and no_fax empty.
                                ex.printStackTrace();
                            }

                        }

                        // The views are filled before the clipboard block because that block reads
                        // its values back from them.
                        noPolView.setText(npwp);
                        namaView.setText(nama);
                        namaKppView.setText(unit_kerja);
                        alamatView.setText(alamat);
                        teleponView.setText(no_telp);
                        faxView.setText(no_fax);

                        //clipbord
                        clipboardText += "*********************************" + System.getProperty("line.separator");
                        clipboardText += "INFO NPWP" + System.getProperty("line.separator");
                        clipboardText += "*********************************" + System.getProperty("line.separator");
                        clipboardText += "NPWP : " + npwp + System.getProperty("line.separator");
                        clipboardText += "NAMA : " + namaView.getText().toString() + System.getProperty("line.separator");
                        clipboardText += "NAMA KPP : " + namaKppView.getText().toString() + System.getProperty("line.separator");
                        clipboardText += "ALAMAT : " + alamatView.getText().toString() + System.getProperty("line.separator");
                        clipboardText += "TELP KPP : " + teleponView.getText().toString() + System.getProperty("line.separator");
                        clipboardText += "FAX KPP : " + faxView.getText().toString() + System.getProperty("line.separator");

                    }
                }

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the action bar gets no menu entries.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Same ad order as onBackPressed; when an ad is shown, break passes the item on to
                // the superclass while finish waits for the ad to close.
                try {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                finish();
                            }
                        });
                    } else {
                        if (modClas.interstitial.isLoaded()) {
                            modClas.interstitial.show();
                            modClas.interstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    finish();
                                }
                            });
                        } else {
                            finish();
                            // Returning here reports the Up click as handled after finishing,
                            // without calling the superclass.
                            return true;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    finish();
                }
                break;
        }

        // Reached for any item other than Up, and for Up after an ad was shown.
        return super.onOptionsItemSelected(item);
    }
}
