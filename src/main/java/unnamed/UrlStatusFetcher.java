/*
 * Runs on its own thread, opens the URL as an HTTP connection, and sets the game canvas's status
 * message from the listener's string table based on the outcome. The message is written from this
 * thread, not from the caller's.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/*
 * Kontrollerar om adressen svarar och sätter spelets statusmeddelande
 * efter svarskoden.
 */
public final class UrlStatusFetcher extends Thread {
    private GameCanvas listener;
    
    private String logPrefix = "";
    
    private String url = "?";
    
    public UrlStatusFetcher(String url, GameCanvas listener) {
        this.url = url;
        this.listener = listener;
    }

    public final void run() {
        HttpConnection connection = null;
        try {
            System.out.println(logPrefix + url);
            
            connection = (HttpConnection) Connector.open(this.url);
            int status = connection.getResponseCode();
            // The status class decides the message: 301 gives 3 and string 12, while 404 gives 4
            // and string 11.
            switch (status / 100) {
            case 1:
            case 2:
            case 3:
                listener.statusMessage = listener.strings.getString(12);
                break;
            default:
                listener.statusMessage = listener.strings.getString(11);
            }
        } catch (IOException e) {
            listener.statusMessage = listener.strings.getString(14);
        } catch (SecurityException e) {
            // A SecurityException, thrown when the platform denies the connection, gets string 13.
            // Other failures, including a ClassCastException when the URL does not yield an
            // HttpConnection, get string 14.
            listener.statusMessage = listener.strings.getString(13);
        } catch (Exception e) {
            listener.statusMessage = listener.strings.getString(14);
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }
}
