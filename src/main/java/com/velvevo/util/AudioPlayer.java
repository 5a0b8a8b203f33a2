/*
 * Plays a phrase as one MP3 clip built from segments of a packed audio resource. The constructor
 * reads the resource's key index and a short silence clip bundled with the application. play takes
 * the current phrase's audio keys from the midlet's model, joins the matching segments and then
 * the silence into one byte array, and hands that array to a new MIDP media player. The player is
 * released when it reports end of media, and a play request is ignored while a player is started.
 */
package com.velvevo.util;

import com.velvevo.pb.app.Midlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public class AudioPlayer implements PlayerListener {

    private Midlet midlet;
    private SplitResourceStream reader;
    private int count;
    /**
     * Each row holds a segment key, the segment's offset from dataStart and its byte length,
     * addressed by the three column constants.
     */
    private int[][] index;
    private int dataStart;
    private static int KEY_COLUMN = 0, OFFSET_COLUMN = 1, LENGTH_COLUMN = 2;
    private byte[] allData;
    private Player player;
    private VolumeControl volumeControl;
    private byte[] silenceData;

    public AudioPlayer(Midlet midlet, String path, int pieceSize) {
        this.midlet = midlet;
        try {

            this.reader = new SplitResourceStream(path, pieceSize);
            // skip the 32-byte header
            for (int i = 0; i < 32; i++) {
                this.reader.read();
            }

            // After the 32 skipped bytes come an int that is read but not kept, the entry count,
            // the start of the segment data, and then three ints per entry.
            this.reader.readInt();
            this.count = this.reader.readInt();
            this.dataStart = this.reader.readInt();
            this.index = new int[this.count][3];

            for (int i = 0; i < this.count; i++) {
                this.index[i][KEY_COLUMN] = this.reader.readInt();
                this.index[i][OFFSET_COLUMN] = this.reader.readInt();
                this.index[i][LENGTH_COLUMN] = this.reader.readInt();
            }
            this.reader.seek(this.dataStart);
        } catch (Exception e) {
            System.out.println("AudioResource init error : " + e);
        }
        try {
            InputStream in = getClass().getResourceAsStream("/silence.mp3");
            // available() and one read() may give less than the whole clip, so it is read to its end.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int b = in.read(); b != -1; b = in.read()) {
                out.write(b);
            }
            in.close();
            this.silenceData = out.toByteArray();
        } catch (Exception e) {
            System.out.println("read silence mp3 data error" + e);
        }
    }

    public final void play() {
        if (this.player != null) {
            int playerState = this.player.getState();
            // A request made while audio is playing is ignored.
            switch (playerState) {
                case Player.STARTED:
                    return;
            }
        }

        Vector audioKeys = this.midlet.model.getPhraseParts();
        if (audioKeys == null) {
            return;
        }
        try {
            InputStream stream = buildStream(audioKeys);
            if (stream == null) {
                return;
            }
            // The stream is played as MPEG audio; realize must come before getControl and
            // prefetch, and the volume is set before start.
            this.player = Manager.createPlayer(stream, "audio/mpeg");
            this.player.addPlayerListener(this);
            this.player.realize();
            this.volumeControl = ((VolumeControl) this.player.getControl("VolumeControl"));
            this.volumeControl.setLevel(this.midlet.volumeValue);
            this.player.prefetch();
            this.player.start();
        } catch (Exception e) {
            LogManager.log(e + "");
            // When createPlayer itself failed, the field still holds the last player, which may be
            // closed already or missing.
            if (this.player != null && this.player.getState() != Player.CLOSED) {
                this.player.deallocate();
                this.player.close();
            }
        }
    }

    public void playerUpdate(Player player, String event, Object eventData) {
        // Releases the finished player; a closed player is not STARTED, so the next play call goes
        // ahead.
        if (event.equals(END_OF_MEDIA)) {
            player.deallocate();
            player.close();
        }
    }

    private boolean loadSegment(int key) {
        boolean keyExists = false;
        int i;
        // Linear search, so with duplicate keys the first entry wins; an unknown key appends
        // nothing and returns false, which buildStream ignores.
        for (i = 0; i < this.count; i++) {
            if (this.index[i][KEY_COLUMN] == key) {
                keyExists = true;
                break;
            }
        }
        if (keyExists) {
            // Offsets are relative to dataStart, so dataStart 1000 with offset 250 seeks to byte
            // 1250.
            this.reader.seek(this.dataStart + this.index[i][OFFSET_COLUMN]);
            byte[] segmentData = this.reader.readBytes(this.index[i][LENGTH_COLUMN]);
            appendData(segmentData);
        }
        return keyExists;
    }

    private InputStream buildStream(Vector audioKeys) {

        int keyCount = audioKeys.size();
        for (int i = 0; i < keyCount; i++) {
            loadSegment(((Integer) audioKeys.elementAt(i)).intValue());
        }
        appendData(this.silenceData);
        InputStream audioStream = null;
        if (this.allData != null) {
            audioStream = new ByteArrayInputStream(this.allData);
            // allData is cleared once it is wrapped, so the next phrase starts from an empty
            // buffer.
            this.allData = null;
        }
        return audioStream;
    }

    private void appendData(byte[] newData) {

        // Each append copies all bytes gathered so far into a new array, so the cost grows with
        // the length of the phrase.
        int currentLength = this.allData == null ? 0 : this.allData.length;

        int combinedLength = currentLength + newData.length;

        byte[] combinedData = new byte[combinedLength];
        for (int i = 0; i < combinedLength; i++) {
            combinedData[i] = (i < currentLength ? this.allData[i] : newData[(i - currentLength)]);
        }
        this.allData = combinedData;
    }
}
