package com.pelrorix.bestproceknpwp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelrorix.bestproceknpwp.stubs.LookupServer;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Drives the app as a user does: type on the main screen, press, and read the screen it lands on. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    MockWebServer server;
    MainActivity main;

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.shutdown();
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    MainActivity openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    /** Types the texts into the main screen's fields, presses the button and opens its loader. */
    Activity press(int buttonId, int[] fieldIds, String... texts) throws Exception {
        if (server == null) {
            server = LookupServer.start();
        }
        openMain();
        for (int i = 0; i < fieldIds.length; i++) {
            ((TextView) main.findViewById(fieldIds[i])).setText(texts[i]);
        }
        main.findViewById(buttonId).performClick();
        return follow(main);
    }

    /** Runs the loader's AsyncTask until it reports, then opens the screens it leads to, if any. */
    Activity load(Activity loader) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (text(loader, R.id.text_hasil).isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Activity screen = loader;
        while (shadowOf(screen).peekNextStartedActivity() != null) {
            screen = follow(screen);
        }
        return screen;
    }

    Activity checkNpwp(String number) throws Exception {
        return load(press(R.id.button_cek_npwp, new int[] {R.id.edit_npwp}, number));
    }

    Activity checkPlate(String kode, String nomor, String seri) throws Exception {
        return load(press(R.id.button_cek_dki,
                new int[] {R.id.edit_kode_plat, R.id.edit_no_plat, R.id.edit_seri_plat}, kode, nomor, seri));
    }

    /** Opens the screen that the given one started last. */
    static Activity follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
