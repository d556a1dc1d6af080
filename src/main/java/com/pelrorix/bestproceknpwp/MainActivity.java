/*
 * Collects the input for three kinds of check and starts the matching loader activity, passing the
 * typed values as intent extras. Each resume fills the list from every row of tbl_resi. onCreate
 * also creates the app-wide interstitial in modClas and starts loading it before any check is
 * made.
 */
package com.pelrorix.bestproceknpwp;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * The start: an NPWP number, a DKI plate or a JNE route is typed and checked, and the saved
 * checks of tbl_resi are listed below.
 */
public class MainActivity extends AppCompatActivity {

    EditText npwpEdit, kodePlatEdit, noPlatEdit, seriPlatEdit, kotaAsalEdit, kotaTujuanEdit, beratEdit;
    ListView listResi;
    /**
     * Built during field initialisation with this activity as context; it is only used from
     * onResume, after onCreate has run.
     */
    SQLiteHelper dbHelper = new SQLiteHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        npwpEdit = findViewById(R.id.edit_npwp);
        kodePlatEdit = findViewById(R.id.edit_kode_plat);
        noPlatEdit = findViewById(R.id.edit_no_plat);
        seriPlatEdit = findViewById(R.id.edit_seri_plat);
        kotaAsalEdit = findViewById(R.id.edit_kota_asal);
        kotaTujuanEdit = findViewById(R.id.edit_kota_tujuan);
        beratEdit = findViewById(R.id.edit_berat);
        listResi = findViewById(R.id.list_resi);

        // Every creation of MainActivity replaces the shared static interstitial with a new one
        // that starts loading.
        modClas.interstitial = new InterstitialAd(this);
        modClas.interstitial.setAdUnitId(getString(R.string.ca_pub_intersinitial));
        modClas.interstitial.loadAd(new AdRequest.Builder().build());

        findViewById(R.id.button_cek_npwp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sub = new Intent(MainActivity.this, LoadDataActivity.class);
                // The NPWP text goes untrimmed under no_ktp, with its dots and dashes kept.
                sub.putExtra("no_ktp", npwpEdit.getText().toString());
                startActivity(sub);
            }
        });

        findViewById(R.id.button_cek_dki).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String kode = kodePlatEdit.getText().toString().trim();
                String nomor = noPlatEdit.getText().toString().trim();
                String seri = seriPlatEdit.getText().toString().trim();
                Intent sub = new Intent(MainActivity.this, LoadDataDKIActivity.class);
                // The parts are trimmed first. data joins them with no spaces and no_plat_full
                // with single spaces, so B, 1234, XYZ give "B1234XYZ" and "B 1234 XYZ".
                sub.putExtra("data", kode + nomor + seri);
                sub.putExtra("no_plat_full", kode + " " + nomor + " " + seri);
                // Number and suffix also travel separately, for the plate web page that
                // LoadWebActivity opens.
                sub.putExtra("no_plat2", nomor);
                sub.putExtra("no_plat3", seri);
                startActivity(sub);
            }
        });

        findViewById(R.id.button_cek_ongkir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sub = new Intent(MainActivity.this, LoadDataOngkirActivity.class);
                // var_kota_asal first carries the typed origin; the result screen later reads the
                // courier reply under this same key.
                sub.putExtra("var_kota_asal", kotaAsalEdit.getText().toString());
                sub.putExtra("var_kota_tujuan", kotaTujuanEdit.getText().toString());
                sub.putExtra("var_berat", beratEdit.getText().toString());
                // The courier is fixed to JNE; there is no field to choose it.
                sub.putExtra("var_kurir", "jne");
                startActivity(sub);
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on first start and on every return from a result screen, so rows saved there show
        // without a restart.
        super.onResume();
        // The seven columns of tbl_resi in table order: id, no_resi, nama_pengirim,
        // nama_penerima, tanggal_kirim, status, kurir.
        ArrayList<ArrayList<String>> columns = new ArrayList<>();
        // One list per column. Each row adds its values at the same index in every list, so index
        // n in each list belongs to row n.
        for (int i = 0; i < 7; i++) {
            columns.add(new ArrayList<String>());
        }
        // SELECT * returns columns in table order, and the indexes 0 to 6 below depend on that
        // order.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM tbl_resi", null);
        while (cursor.moveToNext()) {
            for (int i = 0; i < 7; i++) {
                columns.get(i).add(cursor.getString(i));
            }
        }
        cursor.close();
        listResi.setAdapter(new SQLiteListAdapter(this, columns.get(0), columns.get(1), columns.get(2),
                columns.get(3), columns.get(4), columns.get(5), columns.get(6)));
        // Sizes the list from its items; with one saved row its layout height ends up above zero.
        HasilCekResiActivity.setListViewHeightBasedOnItems(listResi);
    }
}
