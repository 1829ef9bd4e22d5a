/*
 * Builds one hit URL from the base track URL and sends it as a blocking GET. Only the status is
 * waited for, and a failure is logged once, with no retry.
 */
package banner;

import android.util.Log;

import com.tcc.android.common.banner.TCCBannerRequest;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends one tracking hit of a banner request: a GET of the network's track URL with the page and,
 * for a failure, the error added as parameters. Run on its own thread by TCCBannerRequest.sendTrack.
 */
public final class TrackSender implements Runnable {

    public final TCCBannerRequest request;
    public final String pagina;
    public final String url;
    public final String error;

    public TrackSender(TCCBannerRequest request, String pagina, String url, String error) {
        this.request = request;
        this.pagina = pagina;
        this.url = url;
        this.error = error;
    }

    @Override
    public void run() {
        try {
            // Uses & when the URL already has a query. For example, "t?x=1" with page "a b" gives
            // "t?x=1&pagina=a+b". A null page is sent as an empty pagina value.
            String hit = url + (url.contains("?") ? "&" : "?") + "pagina=" + URLEncoder.encode(pagina != null ? pagina : "", "UTF-8");
            if (error != null)
                hit += "&error=" + URLEncoder.encode(error, "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(hit).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Asking for the response code is what actually sends the request and waits for the
            // reply; the code itself is ignored.
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            Log.w("TCCADS " + request.getUUID() + " " + request.getZona(), "track not sent: " + e.getMessage());
        }
    }
}
