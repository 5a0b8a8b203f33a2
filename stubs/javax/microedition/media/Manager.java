/*
 * Stand-in for the phone's media player (javax.microedition.media.Manager). MicroEmulator has no
 * speaker: it lists no content types and its players give no VolumeControl. This plain stand-in
 * answers audio/mpeg and hands out a SpeakerPlayer. It is compiled with the tests and stands ahead
 * of MicroEmulator on the tests' and the start's class path; it never enters the built jar.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public final class Manager {

    public static String[] getSupportedContentTypes(String protocol) {
        return new String[] { "audio/mpeg" };
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        return new SpeakerPlayer(stream, type);
    }
}
