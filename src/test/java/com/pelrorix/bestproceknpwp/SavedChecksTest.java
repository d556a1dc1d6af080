/*
 * Checks what the save, copy, back and up buttons of the result screens do, reading the stored
 * rows straight from tbl_resi. rows and lastAlert turn the database and the latest alert into
 * strings that the tests compare. The main screen is opened again to see saved rows in its list.
 */
package com.pelrorix.bestproceknpwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SavedChecksTest extends ScreenTest {

    static String lastAlert(Activity screen) {
        // Every alert checked here must carry the app name as its title; only the message is
        // returned.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        return shadowOf(dialog).getMessage().toString();
    }

    static String rows(Activity screen) {
        // id is left out, so expected rows do not depend on generated ids.
        Cursor cursor = new SQLiteHelper(screen).getReadableDatabase()
                .rawQuery("SELECT no_resi, nama_pengirim, nama_penerima, tanggal_kirim, status, kurir FROM tbl_resi", null);
        String rows = "";
        while (cursor.moveToNext()) {
            for (int i = 0; i < 6; i++) {
                // Columns are joined with | and each row ends with a newline, so a row with only
                // the first two columns set reads "B 1 A|PUTIH||||\n".
                rows += cursor.getString(i) + (i < 5 ? "|" : "\n");
            }
        }
        cursor.close();
        return rows;
    }

    @Test
    public void npwpIsSavedOnceAndShownInTheMainList() throws Exception {
        Activity result = checkNpwp("012.345.678.901.000");
        result.findViewById(R.id.button_simpan_resi).performClick();
        assertEquals("Simpan pengecekan berhasil ..", lastAlert(result));
        // A second save of the same number is refused with the duplicate message, and the table
        // still holds one row.
        result.findViewById(R.id.button_simpan_resi).performClick();
        assertEquals("Nomor NPWP 012.345.678.901.000 sudah ada.", lastAlert(result));
        // For an NPWP the number goes into no_resi and nama_pengirim stays empty; name, KPP,
        // address and phone fill the next four columns.
        assertEquals("012.345.678.901.000||PT SINAR MAJU SENTOSA|KPP PRATAMA JAKARTA MENTENG SATU"
                + "|JL. KEBON SIRIH NO. 20 JAKARTA PUSAT|021 3101234\n", rows(result));

        // openMain builds a new main screen, and its resume reads the saved row into the list.
        ListView list = openMain().findViewById(R.id.list_resi);
        assertEquals(1, list.getCount());
        assertTrue(list.getLayoutParams().height > 0);
        assertEquals("012.345.678.901.000", list.getAdapter().getView(0, null, list)
                .<TextView>findViewById(R.id.textViewNORESI).getText().toString());
    }

    @Test
    public void plateIsSavedFromTheResultAndTheNotFoundScreens() throws Exception {
        Activity result = checkPlate("B", "1234", "XYZ");
        result.findViewById(R.id.button_simpan_resi).performClick();
        result.findViewById(R.id.button_simpan_resi).performClick();
        assertEquals("Nomor tnkb B 1234 XYZ sudah ada.", lastAlert(result));

        // Lower-case input is stored upper-cased as B 9999 ZZZ. The not-found screen's save shows
        // its own NIK messages.
        Activity notFound = checkPlate("b", "9999", "zzz");
        notFound.findViewById(R.id.button_simpan_resi).performClick();
        assertEquals("Simpan NIK berhasil ..", lastAlert(notFound));
        notFound.findViewById(R.id.button_simpan_resi).performClick();
        assertEquals("NIK B 9999 ZZZ sudah ada.", lastAlert(notFound));
        // A plate found by the lookup stores its details, while the one saved from not-found holds
        // only its plate.
        assertEquals("B 1234 XYZ|HITAM|TOYOTA|AVANZA 1.3 G|2015|HITAM\nB 9999 ZZZ|||||\n", rows(notFound));
    }

    @Test
    public void helperUpdatesAndDeletesARow() {
        SQLiteHelper helper = new SQLiteHelper(openMain());
        // In the fresh test database the two inserts get ids 1 and 2, which the update and delete
        // below rely on.
        helper.tambah_data("B 1 A", "PUTIH", "", "", "", "");
        helper.tambah_data("B 2 A", "HITAM", "", "", "", "");
        // update_data returns the number of changed rows, here 1.
        assertEquals(1, helper.update_data(1, "B 1 AB", "MERAH", "HONDA", "JAZZ", "2012", "MERAH"));
        helper.hapus_data(2);
        assertEquals("B 1 AB|MERAH|HONDA|JAZZ|2012|MERAH\n", rows(main));
        // An upgrade from version 1 to 2 leaves tbl_resi empty.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        assertEquals("", rows(main));
    }

    @Test
    public void copyPutsTheResultTextOnTheClipboard() throws Exception {
        // The clipboard is fetched before any check; both copies below replace its primary clip.
        ClipboardManager clipboard = (ClipboardManager) openMain().getSystemService(Context.CLIPBOARD_SERVICE);
        Activity npwp = checkNpwp("012.345.678.901.000");
        npwp.findViewById(R.id.button_copy).performClick();
        assertEquals("Copy hasil pengecekan berhasil ..", lastAlert(npwp));
        String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(text.contains("NPWP : 012.345.678.901.000"));
        assertTrue(text.contains("NAMA KPP : KPP PRATAMA JAKARTA MENTENG SATU"));

        // The plate copy replaces the NPWP text and carries the comma-grouped total.
        checkPlate("B", "1234", "XYZ").findViewById(R.id.button_copy).performClick();
        text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(text.contains("NO POL : B 1234 XYZ"));
        assertTrue(text.contains("TOTAL : 2,910,500"));
    }

    @Test
    public void backAndUpCloseTheResultScreens() throws Exception {
        Activity npwp = checkNpwp("012.345.678.901.000");
        // No interstitial is loaded, so back finishes the screen at once; the DKI screen does the
        // same for the up item.
        npwp.onBackPressed();
        assertTrue(npwp.isFinishing());
        Activity dki = checkPlate("B", "1234", "XYZ");
        shadowOf(dki).clickMenuItem(android.R.id.home);
        assertTrue(dki.isFinishing());
    }
}
