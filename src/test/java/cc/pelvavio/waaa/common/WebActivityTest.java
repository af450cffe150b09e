/*
 * Checks that the web screen loads the url extra it was started with into its WebView. It uses a
 * page on the test server and reads back the shadow's record of the last loaded URL.
 */
package cc.pelvavio.waaa.common;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cc.pelvavio.waaa.AppTestBase;
import cc.pelvavio.waaa.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WebActivityTest extends AppTestBase {

    @Test
    public void loadsTheUrlItIsGiven() throws Exception {
        login("13800000001", "小明");
        String page = server.getBaseUrl() + "/files/seed/ac-food.html";
        Intent intent = new Intent(app, WebActivity.class).putExtra("url", page);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // Robolectric renders nothing, so the check is on the URL the WebView was asked to load.
        assertEquals(page, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
