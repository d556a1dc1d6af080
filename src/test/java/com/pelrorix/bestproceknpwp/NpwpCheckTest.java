/*
 * Runs the NPWP flow: the button's intent, a found and a missing number, server and connection
 * failures, and an empty number. Replies come from the lookup data unless a test swaps in a queue
 * of fixed bodies.
 */
package com.pelrorix.bestproceknpwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelrorix.bestproceknpwp.stubs.LookupServer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.QueueDispatcher;

import org.junit.Test;

public class NpwpCheckTest extends ScreenTest {

    @Test
    public void npwpButtonStartsTheLoaderWithTheTypedNumber() throws Exception {
        // press only opens the loader; the lookup itself runs in load, as in checkNpwp.
        Activity loader = press(R.id.button_cek_npwp, new int[] {R.id.edit_npwp}, "01.234.567.8-901.000");
        assertEquals(LoadDataActivity.class, loader.getClass());
        // The typed number reaches the loader unchanged, with its dots and dash kept.
        assertEquals("01.234.567.8-901.000", loader.getIntent().getStringExtra("no_ktp"));
    }

    @Test
    public void knownNumberShowsItsFields() throws Exception {
        Activity result = checkNpwp("987.654.321-012.000");
        assertEquals(HasilCekResiActivity.class, result.getClass());
        // NPWP fields land in views with vehicle-style ids: number in tv_no_pol, name in tv_merek,
        // KPP in tv_model, address in tv_tahun and phone in tv_warna. tv_no_rangka stays empty.
        assertEquals("987.654.321-012.000", text(result, R.id.tv_no_pol));
        assertEquals("BUDI SANTOSO", text(result, R.id.tv_merek));
        assertEquals("KPP PRATAMA BANDUNG CIBEUNYING", text(result, R.id.tv_model));
        assertEquals("JL. SURAPATI NO. 10-12 BANDUNG", text(result, R.id.tv_tahun));
        assertEquals("022 7201234", text(result, R.id.tv_warna));
        assertEquals("", text(result, R.id.tv_no_rangka));
    }

    @Test
    public void unknownNumberLandsOnNotFound() throws Exception {
        Activity result = checkNpwp("11.111.111.1-111.111");
        assertEquals(HasilCekResiNullActivity.class, result.getClass());
        // The lookup answers a missing number with status -1, which ends on not-found.
        assertTrue(text(result, R.id.text_hasil).contains("NPWP tidak ditemukan"));
    }

    @Test
    public void networkErrorAndShortRepliesLandOnNotFoundWithTheirReason() throws Exception {
        server = LookupServer.start(new QueueDispatcher());
        // A plain "Network Error" body is shown as the data-center outage text.
        server.enqueue(new MockResponse().setBody("Network Error"));
        Activity result = checkNpwp("012.345.678.901.000");
        assertEquals(HasilCekResiNullActivity.class, result.getClass());
        assertTrue(text(result, R.id.text_hasil).contains("Koneksi ke Data Center sedang gangguan"));

        // A two-character body gives no readable reply; the not-found screen receives par err_400
        // instead.
        server.enqueue(new MockResponse().setBody("ok"));
        result = checkNpwp("012.345.678.901.000");
        assertEquals(HasilCekResiNullActivity.class, result.getClass());
        assertEquals("err_400", result.getIntent().getStringExtra("par"));
    }

    @Test
    public void noServerLandsOnNotFoundAndSavesThere() throws Exception {
        server = LookupServer.start();
        // Shutting the server down leaves the proxy properties pointing at its closed port, so the
        // loader's connection fails.
        server.shutdown();
        Activity result = checkNpwp("012.345.678.901.000");
        assertEquals(HasilCekResiNullActivity.class, result.getClass());
        assertTrue(text(result, R.id.text_hasil).contains(":012.345.678.901.000 gagal, dikarenakan koneksi bermasalah"));
        result.findViewById(R.id.button_simpan_resi).performClick();
        // Saving from the not-found screen stores exactly one row.
        assertEquals(1, new SQLiteHelper(result).getReadableDatabase().rawQuery("SELECT * FROM tbl_resi", null).getCount());
    }

    @Test
    public void emptyNumberClosesTheLoaderAndSendsNothing() throws Exception {
        Activity loader = press(R.id.button_cek_npwp, new int[] {R.id.edit_npwp}, "");
        // With an empty number the loader finishes before any request reaches the server.
        assertTrue(loader.isFinishing());
        assertEquals(0, server.getRequestCount());
    }
}
