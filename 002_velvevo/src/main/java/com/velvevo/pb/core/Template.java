package com.velvevo.pb.core;

import com.velvevo.util.ByteSwappingReader;

import java.io.IOException;
import java.util.Vector;

/**
 * A phrase record read from a stream. The pages of its Section supply the words that fill its "$W<n>"
 * placeholders, and its chapters map the chosen words to the id of the resolved phrase.
 */
public final class Template {

    protected int kind = 0;
    protected int level = 0;
    protected String text = "";
    protected String label = "";
    protected boolean locked = false;
    protected boolean active = true;
    protected Section body;
    protected Vector items;
    protected Vector ids;
    protected Vector codes;
    protected Vector extras;

    public final int getOrder() {
        return this.kind;
    }

    public final int getCount() {
        return this.level;
    }

    public final String getText() {
        return this.text;
    }

    public final String getName() {
        return this.label;
    }

    public final Vector getSubIds() {
        return this.ids;
    }

    public final Vector getAltIds() {
        return this.extras;
    }

    // Replaces each "$W<n>" placeholder with the current value of the n-th entry in brackets.
    public final String format() {
        if (isHidden())
            return getText();

        int i = 0;
        int pos = 0;
        int size = this.body.pages.size();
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
                    .append(((Page) this.body.pages.elementAt(i))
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
        return this.body;
    }

    /**
     * Out-of-range indexes and locked elements are ignored without error.
     */
    public final void resolveParam(int index) {
        if (isHidden()) return;
        if ((index < 0) || (index >= this.body.pages.size())) return;

        ((Page) this.body.pages.elementAt(index)).next();
    }

    /**
     * Returns the id of the first item whose page titles equal the body's current values,
     * position by position. Returns -1 if the element is locked or nothing matches.
     */
    public final int findRuleIndex() {
        if (isHidden()) return -1;

        int j;
        for (int i = 0; i < this.items.size(); i++) {
            if (((Chapter) items.elementAt(i)).pages.size() != this.body.pages.size()) {
                continue;
            }
            for (j = 0; j < this.body.pages.size(); j++) {
                if (!((Page) ((Chapter) items.elementAt(i)).pages.elementAt(j)).title.equals(((Page) this.body.pages.elementAt(j)).current())) {
                    break;
                }
            }
            // j reaches the size only when every position matched.
            if (j == this.body.pages.size()) {
                return ((Chapter) items.elementAt(i)).id;
            }
        }
        return -1;
    }

    public final boolean hasRefIds() {
        if (this.ids == null)
            return false;
        if (this.ids.size() > 0) {
            return true;
        }
        return false;
    }

    public final boolean hasAltIds() {
        if (this.codes == null)
            return false;
        if (this.codes.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Requires hasAltIds() to be true. Otherwise elementAt(0) or the null list throws.
     */
    public final int getFirstRefId() {
        return ((Integer) this.codes.elementAt(0)).intValue();
    }

    public final boolean isHidden() {
        return this.locked;
    }

    public final boolean isEnabled() {
        return this.active;
    }

    private void addItem(Chapter item) {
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
     * The field order must stay identical to skipFrom, because both consume the same record
     * layout.
     */
    public final void readFrom(ByteSwappingReader sr) throws IOException {
        this.locked = sr.readBoolean();
        // This flag and the int below are read only to keep the stream aligned.
        sr.readBoolean();
        this.active = sr.readBoolean();
        this.kind = sr.readSwappedInt();
        this.level = sr.readSwappedInt();
        sr.readSwappedInt();
        this.text = sr.readString();

        // Each list is replaced rather than appended to, so reading again does not accumulate
        // values.
        this.ids = new Vector();
        int len = sr.readSwappedInt();
        for (int i = 0; i < len; i++) {
            addId(sr.readSwappedInt());
        }

        this.extras = new Vector();
        len = sr.readSwappedInt();
        for (int i = 0; i < len; i++) {
            addExtra(sr.readSwappedInt());
        }

        this.codes = new Vector();
        len = sr.readSwappedInt();
        for (int i = 0; i < len; i++) {
            addCode(sr.readSwappedInt());
        }

        this.body = new Section();
        this.body.readFrom(sr);

        this.items = new Vector();
        len = sr.readSwappedInt();
        for (int i = 0; i < len; i++) {
            Chapter cg = new Chapter();
            cg.readFrom(sr);
            addItem(cg);
        }
    }

    // Reads only the label; every other field of the record is consumed and discarded.
    public final void skipFrom(ByteSwappingReader sr) throws IOException {
        sr.readBoolean();
        sr.readBoolean();
        sr.readBoolean();
        sr.readSwappedInt();
        sr.readSwappedInt();
        sr.readSwappedInt();
        // This is the same string that read() stores as text.
        this.label = sr.readString();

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

        // The body and groups have no length prefix. They must be parsed in full so the stream
        // ends up after this record.
        Section entryList = new Section();
        entryList.readFrom(sr);

        len = sr.readSwappedInt();
        for (int i = 0; i < len; i++) {
            Chapter cg = new Chapter();
            cg.readFrom(sr);
        }
    }
}
