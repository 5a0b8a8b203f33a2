/*
 * Stand-in for a phone's player of one stream, handed out by the Manager stand-in beside it. It
 * reads the whole stream, keeps the level set through its VolumeControl, prints one line of what it
 * played, and reports END_OF_MEDIA to its listeners. Data that does not open with an MP3 frame or
 * an ID3 tag is refused, as a phone's decoder would.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.control.VolumeControl;

final class SpeakerPlayer implements Player, VolumeControl {

    private InputStream stream;
    private String type;
    private byte[] data;
    private int state = UNREALIZED;
    private int level = 100;
    private boolean muted = false;
    private Vector listeners = new Vector();

    SpeakerPlayer(InputStream stream, String type) {
        this.stream = stream;
        this.type = type;
    }

    public void realize() throws MediaException {
        if (state == CLOSED) throw new IllegalStateException("closed");
        if (data == null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = stream.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                data = out.toByteArray();
            } catch (IOException e) {
                throw new MediaException(e.toString());
            }
            boolean id3 = data.length >= 3 && data[0] == 'I' && data[1] == 'D' && data[2] == '3';
            boolean frame = data.length >= 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xe0) == 0xe0;
            if (!id3 && !frame) throw new MediaException("not an MP3 stream");
        }
        if (state < REALIZED) state = REALIZED;
    }

    public void prefetch() throws MediaException {
        realize();
        if (state < PREFETCHED) state = PREFETCHED;
    }

    /**
     * Nothing is sounded, and END_OF_MEDIA reaches listeners on the calling thread before start
     * returns, with no STARTED event. A JSR-135 player starts asynchronously and posts STARTED
     * first.
     */
    public void start() throws MediaException {
        prefetch();
        state = STARTED;
        System.out.println("speaker: played " + type + ", " + data.length + " bytes, level " + (muted ? 0 : level));
        state = PREFETCHED;
        for (int i = 0; i < listeners.size(); i++) {
            ((PlayerListener) listeners.elementAt(i)).playerUpdate(this, PlayerListener.END_OF_MEDIA, null);
        }
    }

    public void stop() {
        if (state == STARTED) state = PREFETCHED;
    }

    public void deallocate() {
        if (state == CLOSED) throw new IllegalStateException("closed");
        if (state > REALIZED) state = REALIZED;
    }

    public void close() {
        state = CLOSED;
        data = null;
    }

    /**
     * The requested time is ignored and 0 returned, unlike JSR-135, which returns the time
     * actually set.
     */
    public long setMediaTime(long now) {
        return 0;
    }

    public long getMediaTime() {
        return TIME_UNKNOWN;
    }

    public int getState() {
        return state;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return type;
    }

    /**
     * The count is ignored, so nothing loops, unlike JSR-135, which plays count times.
     */
    public void setLoopCount(int count) {
    }

    public void addPlayerListener(PlayerListener listener) {
        listeners.addElement(listener);
    }

    public void removePlayerListener(PlayerListener listener) {
        listeners.removeElement(listener);
    }

    public Control[] getControls() {
        return new Control[] { this };
    }

    public Control getControl(String name) {
        return ("VolumeControl".equals(name) || "javax.microedition.media.control.VolumeControl".equals(name)) ? this : null;
    }

    public void setMute(boolean mute) {
        muted = mute;
    }

    public boolean isMuted() {
        return muted;
    }

    public int setLevel(int level) {
        this.level = level < 0 ? 0 : (level > 100 ? 100 : level);
        return this.level;
    }

    public int getLevel() {
        return level;
    }
}
