/*
 * Runs the shipping-cost flow: the cost of each service for a known JNE route, the not-found text
 * for an unknown route, no request for an empty origin, and the loader's failure text when the
 * connection fails.
 */
package com.pelrorix.bestproceknpwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelrorix.bestproceknpwp.stubs.LookupServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class OngkirCheckTest extends ScreenTest {

    /**
     * Fills origin, destination and weight in that order and returns the loader without running
     * it.
     */
    Activity checkOngkir(String asal, String tujuan, String berat) throws Exception {
        return press(R.id.button_cek_ongkir,
                new int[] {R.id.edit_kota_asal, R.id.edit_kota_tujuan, R.id.edit_berat}, asal, tujuan, berat);
    }

    @Test
    public void knownRouteShowsEachServiceForTheWeight() throws Exception {
        Activity result = load(checkOngkir("Jakarta", "Bandung", "1.5"));
        assertEquals(HasilCekOngkirActivity.class, result.getClass());
        String text = text(result, R.id.text_hasil);
        assertTrue(text.contains("Kurir : JNE"));
        assertTrue(text.contains("Tujuan : Bandung"));
        // 1.5 kg is charged as 2 kg
        assertTrue(text.contains("OKE : Rp 18000 (2-3 hari)"));
        // All three services are priced for the same rounded 2 kg, and each keeps its own etd
        // text.
        assertTrue(text.contains("REG : Rp 20000 (1-2 hari)"));
        assertTrue(text.contains("YES : Rp 36000 (1 hari)"));
    }

    @Test
    public void unknownRouteShowsNotFound() throws Exception {
        Activity result = load(checkOngkir("Jakarta", "Medan", "1"));
        assertEquals(HasilCekOngkirActivity.class, result.getClass());
        // An unknown route gives an empty results array, so the not-found phrase follows the
        // header at the very end.
        assertTrue(text(result, R.id.text_hasil).endsWith("Ongkir tidak ditemukan"));
    }

    @Test
    public void emptyOriginSendsNothing() throws Exception {
        Activity loader = checkOngkir("", "Bandung", "1");
        // Without load the loader is only created. With an empty origin no progress dialog appears
        // and the server counts no request.
        assertNull("the loader's progress dialog never shows", ShadowDialog.getLatestDialog());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void failedConnectionLeavesTheLoaderSayingSo() throws Exception {
        server = LookupServer.start();
        server.shutdown();
        // load stops waiting once text_hasil holds text, here the failure text. No further screen
        // starts, so the loader itself is returned.
        Activity loader = load(checkOngkir("Jakarta", "Bandung", "1"));
        assertEquals(LoadDataOngkirActivity.class, loader.getClass());
        assertEquals("Load data gagal...", text(loader, R.id.text_hasil));
    }
}
