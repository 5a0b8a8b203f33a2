package com.velvevo.pb.core;

import com.velvevo.util.ByteSwappingReader;

import java.io.IOException;
import java.util.Vector;

/**
 * A phrase record read from a stream. The pages of its Section supply the words that fill its "$W<n>"
 * placeholders, and its chapters map the chosen words to the id of the resolved phrase.
 */
public final class Template {

    protected int id = 0;
    protected int folderId = 0;
    protected String text = "";
    protected String name = "";
    protected boolean hidden = false;
    protected boolean enabled = true;
    protected Section params;
    protected Vector chapters;
    protected Vector relatedIds;
    protected Vector tipIds;
    protected Vector audioKeys;

    public final int getId() {
        return this.id;
    }

    public final int getFolderId() {
        return this.folderId;
    }

    public final String getText() {
        return this.text;
    }

    public final String getName() {
        return this.name;
    }

    public final Vector getRelatedIds() {
        return this.relatedIds;
    }

    public final Vector getAudioKeys() {
        return this.audioKeys;
    }

    // Replaces each "$W<n>" placeholder with the current value of the n-th entry in brackets.
    public final String format() {
        if (isHidden())
            return getText();

        int i = 0;
        int pos = 0;
        int size = this.params.pages.size();
        String str = getText();
        StringBuffer buffer;
        for (buffer = new StringBuffer(128); i < size; i++) {
            // Placeholders are consumed in numeric order. Each search starts after the previous
            // match, so "$W2" has to appear after "$W1", or substitution stops there.
            int j = str.indexOf("$W" + (i + 1), pos);
            // A placeholder that is not found ends substitution, and the rest of the text is copied
            // unchanged.
            if (j < 0)
                break;
            buffer.append(str.substring(pos, j));
            buffer.append('[');
            buffer
                    .append(((Page) this.params.pages.elementAt(i))
                            .current());
            buffer.append(']');
            // Resumes after the three characters "$W<n>". For example, "$W1" found at 5 resumes
            // copying at 8.
            pos = j + 3;
        }
        buffer.append(str.substring(pos));
        return new String(buffer);
    }

    public final Section getParams() {
        return this.params;
    }

    /**
     * Out-of-range indexes and hidden elements are ignored without error.
     */
    public final void resolveParam(int index) {
        if (isHidden()) return;
        if ((index < 0) || (index >= this.params.pages.size())) return;

        ((Page) this.params.pages.elementAt(index)).next();
    }

    /**
     * Returns the id of the first chapter whose page titles equal the current values of the params,
     * position by position. Returns -1 if the element is hidden or nothing matches.
     */
    public final int findResolvedId() {
        if (isHidden()) return -1;

        int j;
        for (int i = 0; i < this.chapters.size(); i++) {
            if (((Chapter) chapters.elementAt(i)).pages.size() != this.params.pages.size()) {
                continue;
            }
            for (j = 0; j < this.params.pages.size(); j++) {
                if (!((Page) ((Chapter) chapters.elementAt(i)).pages.elementAt(j)).title.equals(((Page) this.params.pages.elementAt(j)).current())) {
                    break;
                }
            }
            // j reaches the size only when every position matched.
            if (j == this.params.pages.size()) {
                return ((Chapter) chapters.elementAt(i)).id;
            }
        }
        return -1;
    }

    public final boolean hasRelatedIds() {
        if (this.relatedIds == null)
            return false;
        if (this.relatedIds.size() > 0) {
            return true;
        }
        return false;
    }

    public final boolean hasTipIds() {
        if (this.tipIds == null)
            return false;
        if (this.tipIds.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Requires hasTipIds() to be true. Otherwise elementAt(0) or the null list throws.
     */
    public final int getFirstTipId() {
        return ((Integer) this.tipIds.elementAt(0)).intValue();
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    private void addChapter(Chapter chapter) {
        if (this.chapters == null)
            this.chapters = new Vector();
        this.chapters.addElement(chapter);
    }

    private void addRelatedId(int id) {
        if (this.relatedIds == null)
            this.relatedIds = new Vector();
        this.relatedIds.addElement(new Integer(id));
    }

    private void addAudioKey(int audioKey) {
        if (this.audioKeys == null)
            this.audioKeys = new Vector();
        this.audioKeys.addElement(new Integer(audioKey));
    }

    private void addTipId(int tipId) {
        if (this.tipIds == null)
            this.tipIds = new Vector();
        this.tipIds.addElement(new Integer(tipId));
    }

    public final boolean containsText(String str) {
        int j = this.text.indexOf(str);
        if (j >= 0) {
            return true;
        }
        return false;
    }

    /**
     * The field order must stay identical to skipFrom, because both consume the same record
     * layout.
     */
    public final void readFrom(ByteSwappingReader sr) throws IOException {
        this.hidden = sr.readBoolean();
        // This flag and the int below are read only to keep the stream aligned.
        sr.readBoolean();
        this.enabled = sr.readBoolean();
        this.id = sr.readSwappedInt();
        this.folderId = sr.readSwappedInt();
        sr.readSwappedInt();
        this.text = sr.readString();

        // Each list is replaced rather than appended to, so reading again does not accumulate
        // values.
        this.relatedIds = new Vector();
        int len = sr.readSwappedInt();
        for (int i = 0; i < len; i++) {
            addRelatedId(sr.readSwappedInt());
        }

        this.audioKeys = new Vector();
        len = sr.readSwappedInt();
        for (int i = 0; i < len; i++) {
            addAudioKey(sr.readSwappedInt());
        }

        this.tipIds = new Vector();
        len = sr.readSwappedInt();
        for (int i = 0; i < len; i++) {
            addTipId(sr.readSwappedInt());
        }

        this.params = new Section();
        this.params.readFrom(sr);

        this.chapters = new Vector();
        len = sr.readSwappedInt();
        for (int i = 0; i < len; i++) {
            Chapter chapter = new Chapter();
            chapter.readFrom(sr);
            addChapter(chapter);
        }
    }

    // Reads only the name; every other field of the record is consumed and discarded.
    public final void skipFrom(ByteSwappingReader sr) throws IOException {
        sr.readBoolean();
        sr.readBoolean();
        sr.readBoolean();
        sr.readSwappedInt();
        sr.readSwappedInt();
        sr.readSwappedInt();
        // This is the same string that readFrom() stores as text.
        this.name = sr.readString();

        int len = sr.readSwappedInt();
        for (int i = 0; i < len; i++) {
            sr.readSwappedInt();
        }

        len = sr.readSwappedInt();
        for (int i = 0; i < len; i++) {
            sr.readSwappedInt();
        }

        len = sr.readSwappedInt();
        for (int i = 0; i < len; i++) {
            sr.readSwappedInt();
        }

        // The params and chapters have no length prefix. They must be parsed in full so the stream
        // ends up after this record.
        Section section = new Section();
        section.readFrom(sr);

        len = sr.readSwappedInt();
        for (int i = 0; i < len; i++) {
            Chapter chapter = new Chapter();
            chapter.readFrom(sr);
        }
    }
}
