/*
 * Runs the DKI plate flow end to end against the lookup data. A known plate fills the tax screen,
 * while an unknown plate or a bad reply ends on the not-found screen, and the keterangan view
 * opens the plate's web page. Each test types the three plate parts on the main screen and follows
 * the activities that start.
 */
package com.pelrorix.bestproceknpwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.pelrorix.bestproceknpwp.stubs.LookupServer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.QueueDispatcher;

import org.junit.Test;

public class DkiCheckTest extends ScreenTest {

    @Test
    public void knownPlateShowsItsTaxesAndTotal() throws Exception {
        Activity result = checkPlate("B", "1234", "XYZ");
        assertEquals(HasilCekResiDKIActivity.class, result.getClass());
        // tv_no_pol shows the plate spaced as in no_plat_full, not the joined lookup key.
        assertEquals("B 1234 XYZ", text(result, R.id.tv_no_pol));
        assertEquals("TOYOTA", text(result, R.id.tv_merek));
        // The result layout's view ids are reused for DKI fields, so tv_no_rangka shows the fuel
        // type.
        assertEquals("BENSIN", text(result, R.id.tv_no_rangka));
        // The separate amounts keep dot grouping, while the total below is printed with comma
        // grouping.
        assertEquals("122.500", text(result, R.id.tv_pkb_den));
        // 2.450.000 + 122.500 + 143.000 + 35.000 + 100.000 + 60.000
        assertEquals("2,910,500", text(result, R.id.tv_total));
        assertEquals("15 MAR 2026", text(result, R.id.tv_tgl_pajak));
    }

    @Test
    public void unknownPlateLandsOnNotFoundWithItsMessage() throws Exception {
        Activity result = checkPlate("B", "9999", "ZZZ");
        assertEquals(HasilCekResiNullActivity.class, result.getClass());
        // The server's message for a missing plate is carried into the not-found text.
        assertTrue(text(result, R.id.text_hasil).contains("keterangan : Data tidak ditemukan"));
    }

    @Test
    public void replyWithoutSuccessOrWithAMessageLandsOnNotFound() throws Exception {
        // A QueueDispatcher answers each request with the next enqueued response, in order,
        // instead of using the lookup data.
        server = LookupServer.start(new QueueDispatcher());
        // A body that is not JSON also ends on the not-found screen.
        server.enqueue(new MockResponse().setBody("<html>maintenance</html>"));
        assertEquals(HasilCekResiNullActivity.class, checkPlate("B", "1234", "XYZ").getClass());

        // success "true" is not enough on its own: a non-empty message still leads to not-found,
        // and that message is shown.
        server.enqueue(new MockResponse().setBody("{\"success\":\"true\",\"message\":\"Silahkan coba lagi\",\"warnatnkb\":\"\"}"));
        Activity result = checkPlate("B", "1234", "XYZ");
        assertEquals(HasilCekResiNullActivity.class, result.getClass());
        assertTrue(text(result, R.id.text_hasil).contains("Silahkan coba lagi"));
    }

    @Test
    public void keteranganOpensThePlatesWebPage() throws Exception {
        Activity result = checkPlate("B", "1234", "XYZ");
        result.findViewById(R.id.tv_keterangan).performClick();
        Activity web = follow(result);
        assertEquals(LoadWebActivity.class, web.getClass());
        WebView webView = web.findViewById(R.id.webview);
        // The URL carries only nomor and seri; the region code B does not appear.
        assertEquals("http://service-two.example/pkb_dki_web.php?no_plat2=1234&no_plat3=XYZ",
                shadowOf(webView).getLastLoadedUrl());
    }
}
