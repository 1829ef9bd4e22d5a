/*
 * Downloads a URL on a worker thread and ends every run with one task.onLoaded call, carrying
 * either the body or an error text.
 */
package banner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import tasks.BannerTask;

/**
 * Fetches the HTML of an HTML banner unit and hands it, or the reason it failed, to its task.
 */
public class HtmlLoadThread extends Thread {

    public final BannerTask task;
    public final String url;

    public HtmlLoadThread(BannerTask task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public void run() {
        String html = null;
        String error = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // Any status other than 200 yields no body and an error text such as "HTTP 404".
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // Bytes are gathered in 4096-byte chunks and decoded as UTF-8 only at the end, so
                // a multibyte character split across two chunks still decodes correctly.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
                html = out.toString("UTF-8");
            } else {
                error = "HTTP " + connection.getResponseCode();
            }
            connection.disconnect();
        } catch (Exception e) {
            // Covers a malformed URL, timeouts and read failures; the task then gets a null html
            // with the exception text.
            error = e.toString();
        }
        task.onLoaded(html, error);
    }
}
