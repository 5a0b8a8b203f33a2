package com.velvevo.phrasebook.core;

import com.velvevo.util.StreamReader;

import java.io.IOException;
import java.util.Vector;

/**
 * A phrase record read from a stream. The body's carousels supply the words that fill its "$W<n>"
 * placeholders, and items maps carousel choices to a group id.
 */
public final class Element {

    protected int kind = 0;
    protected int level = 0;
    protected String text = "";
    protected String label = "";
    protected boolean locked = false;
    protected boolean active = true;
    protected EntryList body;
    protected Vector items;
    protected Vector ids;
    protected Vector codes;
    protected Vector extras;

    public final int getKind() {
        return this.kind;
    }

    public final int getLevel() {
        return this.level;
    }

    public final String getText() {
        return this.text;
    }

    public final String getLabel() {
        return this.label;
    }

    public final Vector getIds() {
        return this.ids;
    }

    public final Vector getExtras() {
        return this.extras;
    }

    // Replaces each "$W<n>" placeholder with the current value of the n-th entry in brackets.
    public final String format() {
        if (isLocked())
            return getText();

        int i = 0;
        int pos = 0;
        int size = this.body.entries.size();
        String str = getText();
        StringBuffer buffer;
        for (buffer = new StringBuffer(128); i < size; i++) {
            // Placeholders are consumed in numeric order. Each search starts after the previous
            // match, so "$W2" has to appear after "$W1", or substitution stops there.
            int j = str.indexOf("$W" + (i + 1), pos);
            // A placeholder at index 0 counts as not found. Substitution ends, and the rest of the
            // text is copied unchanged.
            if (j <= 0)
                break;
            buffer.append(str.substring(pos, j));
            buffer.append('[');
            buffer
                    .append(((Carousel) this.body.entries.elementAt(i))
                            .current());
            buffer.append(']');
            // Resumes after the three characters "$W<n>". For example, "$W1" found at 5 resumes
            // copying at 8.
            pos = j + 3;
        }
        buffer.append(str.substring(pos));
        return new String(buffer);
    }

    public final EntryList getBody() {
        return this.body;
    }

    /**
     * Out-of-range indexes and locked elements are ignored without error.
     */
    public final void trigger(int index) {
        if (isLocked()) return;
        if ((index < 0) || (index >= this.body.entries.size())) return;

        ((Carousel) this.body.entries.elementAt(index)).advance();
    }

    /**
     * Returns the groupId of the first item whose carousel titles equal the body's current values,
     * position by position. Returns -1 if the element is locked or nothing matches.
     */
    public final int findMatchingIndex() {
        if (isLocked()) return -1;

        int j;
        for (int i = 0; i < this.items.size(); i++) {
            if (((CarouselGroup) items.elementAt(i)).carousels.size() != this.body.entries.size()) {
                continue;
            }
            for (j = 0; j < this.body.entries.size(); j++) {
                if (!((Carousel) ((CarouselGroup) items.elementAt(i)).carousels.elementAt(j)).title.equals(((Carousel) this.body.entries.elementAt(j)).current())) {
                    break;
                }
            }
            // j reaches the size only when every position matched.
            if (j == this.body.entries.size()) {
                return ((CarouselGroup) items.elementAt(i)).groupId;
            }
        }
        return -1;
    }

    public final boolean hasIds() {
        if (this.ids == null)
            return false;
        if (this.ids.size() > 0) {
            return true;
        }
        return false;
    }

    public final boolean hasCodes() {
        if (this.codes == null)
            return false;
        if (this.codes.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Requires hasCodes() to be true. Otherwise elementAt(0) or the null list throws.
     */
    public final int firstCode() {
        return ((Integer) this.codes.elementAt(0)).intValue();
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final boolean isActive() {
        return this.active;
    }

    private void addItem(CarouselGroup item) {
        if (this.items == null)
            this.items = new Vector();
        this.items.addElement(item);
    }

    private void addId(int id) {
        if (this.ids == null)
            this.ids = new Vector();
        this.ids.addElement(new Integer(id));
    }

    private void addExtra(int extra) {
        if (this.extras == null)
            this.extras = new Vector();
        this.extras.addElement(new Integer(extra));
    }

    private void addCode(int code) {
        if (this.codes == null)
            this.codes = new Vector();
        this.codes.addElement(new Integer(code));
    }

    public final boolean containsText(String str) {
        int j = this.text.indexOf(str);
        if (j >= 0) {
            return true;
        }
        return false;
    }

    /**
     * The field order must stay identical to readHeader, because both consume the same record
     * layout.
     */
    public final void read(StreamReader sr) throws IOException {
        this.locked = sr.readBoolean();
        // This flag and the int below are read only to keep the stream aligned.
        sr.readBoolean();
        this.active = sr.readBoolean();
        this.kind = sr.readInt();
        this.level = sr.readInt();
        sr.readInt();
        this.text = sr.readString();

        // Each list is replaced rather than appended to, so reading again does not accumulate
        // values.
        this.ids = new Vector();
        int len = sr.readInt();
        for (int i = 0; i < len; i++) {
            addId(sr.readInt());
        }

        this.extras = new Vector();
        len = sr.readInt();
        for (int i = 0; i < len; i++) {
            addExtra(sr.readInt());
        }

        this.codes = new Vector();
        len = sr.readInt();
        for (int i = 0; i < len; i++) {
            addCode(sr.readInt());
        }

        this.body = new EntryList();
        this.body.readFrom(sr);

        this.items = new Vector();
        len = sr.readInt();
        for (int i = 0; i < len; i++) {
            CarouselGroup cg = new CarouselGroup();
            cg.readFrom(sr);
            addItem(cg);
        }
    }

    // Reads only the label; every other field of the record is consumed and discarded.
    public final void readHeader(StreamReader sr) throws IOException {
        sr.readBoolean();
        sr.readBoolean();
        sr.readBoolean();
        sr.readInt();
        sr.readInt();
        sr.readInt();
        // This is the same string that read() stores as text.
        this.label = sr.readString();

        int len = sr.readInt();
        for (int i = 0; i < len; i++) {
            sr.readInt();
        }

        len = sr.readInt();
        for (int i = 0; i < len; i++) {
            sr.readInt();
        }

        len = sr.readInt();
        for (int i = 0; i < len; i++) {
            sr.readInt();
        }

        // The body and groups have no length prefix. They must be parsed in full so the stream
        // ends up after this record.
        EntryList entryList = new EntryList();
        entryList.readFrom(sr);

        len = sr.readInt();
        for (int i = 0; i < len; i++) {
            CarouselGroup cg = new CarouselGroup();
            cg.readFrom(sr);
        }
    }
}
