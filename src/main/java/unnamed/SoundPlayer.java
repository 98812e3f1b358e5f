/*
 * Wraps an MMAPI Player built from a resource entry whose name gives the audio format. If the
 * media API is absent or loading fails, player stays null and both play and stop do nothing.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer {
    private Player player;
    
    /**
     * Set once at class load by checking whether the MMAPI Manager class can be loaded.
     */
    private static boolean supported = false;
    
    static {
        try {
            // is MMAPI supported?
            Class c = Class.forName("javax.microedition.media.Manager");
            if (c != null) {
                supported = true;
            }
        } catch (ClassNotFoundException cnfe) {
        }
    }
    
    public SoundPlayer(int resourceId) {
        if (!supported) {
            return;
        }
        
        try {
            ResourcePack rp = new ResourcePack(resourceId);
            // A name other than wav, mid, mp3 or ton leaves the MIME type empty. Any exception
            // from loading or from createPlayer leaves player null.
            String mimeType = "";
            String formatString = new String(rp.name);
            formatString = formatString.toLowerCase();
            
            if (formatString.compareTo("wav") == 0) {
                mimeType = "audio/x-wav";
            } else if (formatString.compareTo("mid") == 0) {
                mimeType = "audio/midi";
            } else if (formatString.compareTo("mp3") == 0) {
                mimeType = "audio/mpeg";
            } else if (formatString.compareTo("ton") == 0) {
                mimeType = "audio/x-tone-seq";
            }
            
            player = Manager.createPlayer(rp.openStream(),mimeType);
        } catch (IOException e) {
            player = null;
        } catch (Exception e1) {
            player = null;
        }
    }
    
    public final void play(int loopCount) {
        // A loop count of 0 is turned into -1, which in MMAPI means loop until stopped.
        if (loopCount == 0) {
            loopCount = -1;
        }
        try {
        if (player != null) {
            player.setLoopCount(loopCount);
            player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public final void stop() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }      
    }
}
