/*
 * Shows a failure message for a lookup and lets the user save the looked-up plate anyway. onCreate
 * reads the "par", "no_plat", "warna" and "ket" extras. A "par" of "connection_trouble" produces a
 * connection-failure text, and any other value shows a not-found text with the "ket" reason. The
 * save button stores the uppercased plate and colour in tbl_resi unless no_resi already holds that
 * plate.
 */
package com.pelrorix.bestproceknpwp;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HasilCekResiNullActivity extends AppCompatActivity {

    String errorType="";
    String plateNumber="";
    String colour="";
    String reason="";
    String messageText;
    SQLiteDatabase database;
    Cursor cursor;
    TextView resultView;
    modClas dialogHelper = new modClas();
    SQLiteHelper dbHelper = new SQLiteHelper(this);
    private TextView button_copy;
    private TextView button_simpan_resi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hasil_cek_resi_null);
        Bundle extras = getIntent().getExtras();
        // The extras and the "par", "no_plat" and "warna" values must be non-null, because equals
        // and toUpperCase are called on them. A missing "ket" is shown as "null".
        errorType = extras.getString("par");
        plateNumber = extras.getString("no_plat");
        colour = extras.getString("warna");
        reason = extras.getString("ket");
        resultView =findViewById(R.id.text_hasil);
        button_simpan_resi=findViewById(R.id.button_simpan_resi);
        button_simpan_resi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    // The plate is uppercased both for the duplicate check and for the insert, so
                    // "b1234xy" matches a stored "B1234XY".
                    database = dbHelper.getWritableDatabase();
                    cursor = database.rawQuery("SELECT * FROM tbl_resi", null);
                    if (cursor.moveToFirst()) {
                        do {
                            if (cursor.getString(cursor
                                    .getColumnIndex("no_resi")).equals(plateNumber.toUpperCase())) {
                                cursor.close();
                                dialogHelper.alertView("NIK " + plateNumber.toUpperCase() + " sudah ada.", HasilCekResiNullActivity.this, getString(R.string.app_name));
                                return;
                            }
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    dateFormat.format(date);
                    // Only the plate and colour are known here, so the four detail fields are
                    // stored empty.
                    dbHelper.tambah_data(plateNumber.toUpperCase(), colour.toUpperCase(),
                            "", "",
                            "", "");
                    dialogHelper.alertView("Simpan NIK berhasil ..",
                            HasilCekResiNullActivity.this, getString(R.string.app_name));
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        messageText = "";
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // "connection_trouble" is the only value tested; "err_400" and anything else fall through
        // to the not-found message.
        if (errorType.equals("connection_trouble")){
            messageText= messageText+"Pengecekan E-KTP :"+plateNumber.toUpperCase() + " gagal, dikarenakan koneksi bermasalah"+System.getProperty("line.separator");
        } else {
            messageText= messageText + "Data tidak ditemukan, keterangan : "+reason+System.getProperty("line.separator");
        }
        // Makes the text view scroll on its own when the message is longer than the view.
        resultView.setMovementMethod(new ScrollingMovementMethod());
        resultView.setText(messageText);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Unlike the result screen, the up arrow finishes at once with no ad.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
