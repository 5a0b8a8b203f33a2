#!/usr/bin/env python3
"""Writes the data sets of the cn, jp and cn2en editions into src/main/resources.

The binary files are committed; run this only to change the data. It needs Debian's unifont
(glyphs), espeak-ng and lame (voice clips). Formats: every data file is split into pieces of
30000 bytes named name.k.ext; ints and chars are little-endian; a string is an int N and N UTF-16LE
units, the last a terminator.
"""
import gzip, os, struct, subprocess, tempfile, zlib

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, '..', 'src', 'main', 'resources')
PIECE = 30000
MAGIC = '19760424'


def i32(v):
    return struct.pack('<i', v)


def u16(v):
    return struct.pack('<H', v)


def string(s):
    return i32(len(s) + 1) + s.encode('utf-16-le') + b'\0\0'


def ints(values):
    return i32(len(values)) + b''.join(i32(v) for v in values)


def page(title, lines=()):
    return string('') + string(title) + i32(0) + i32(0) + i32(len(lines)) + b''.join(string(l) for l in lines)


def template(hidden, enabled, id, folder, text, related=(), audio=(), tips=(), words=(), chapters=()):
    section = i32(0) + string('')
    section += (i32(1) + page('', words)) if words else i32(0)
    out = bytes([hidden, 0, enabled]) + i32(id) + i32(folder) + i32(0) + string(text)
    out += ints(related) + ints(audio) + ints(tips) + section
    out += i32(len(chapters))
    for result_id, word in chapters:
        out += i32(0) + i32(result_id) + i32(1) + page(word)
    return out


def write_split(path, data):
    base, ext = os.path.splitext(path)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    for k in range(0, max(1, (len(data) + PIECE - 1) // PIECE)):
        with open('%s.%d%s' % (base, k, ext), 'wb') as f:
            f.write(data[k * PIECE:(k + 1) * PIECE])


def phrases_file(book):
    """book: folders [(id, parent, name)], tips {id: text}, phrases (see below)."""
    folders, items, records = book['folders'], [], []
    for p in book['phrases']:
        if 'words' in p:
            # a template: its list item, then a hidden item and a search record for each word
            chapters = [(rid, w) for rid, w, _, _ in p['choices']]
            items.append(template(0, 1, p['id'], p['folder'], p['text'], p.get('related', ()),
                                  words=[w for _, w, _, _ in p['choices']], chapters=chapters))
            for rid, word, english, target in p['choices']:
                items.append(template(1, 0, rid, p['folder'], english, p.get('related', ())))
                records.append((rid, target, p.get('tip')))
        else:
            items.append(template(1, 1, p['id'], p['folder'], p['en'], p.get('related', ())))
            records.append((p['id'], p['target'], p.get('tip')))
    out = string(MAGIC)
    out += i32(len(folders)) + b''.join(i32(a) + i32(b) + string(n) for a, b, n in folders)
    out += i32(len(items)) + b''.join(items)
    out += i32(0)
    out += i32(len(book['tips'])) + b''.join(i32(k) + string(v) for k, v in sorted(book['tips'].items()))
    out += i32(len(records)) + b''.join(
        template(1, 1, rid, 0, text, audio=[rid], tips=[tip] if tip else []) for rid, text, tip in records)
    out += i32(0) + string(MAGIC)
    return out, records


def kana_file(names):
    out = string(MAGIC) + i32(0) + i32(0) + i32(0) + i32(0)
    out += i32(len(names)) + b''.join(template(1, 1, 0, 0, n) for n in names)
    return out + i32(0) + string(MAGIC)


# ---------------------------------------------------------------- glyphs

def load_hex(name):
    glyphs = {}
    for line in open(os.path.join('/usr/share/unifont', name)):
        code, bits = line.strip().split(':')
        glyphs[int(code, 16)] = bits
    return glyphs


def rows16(glyphs, ch):
    """16 rows of 16 bits, a narrow glyph in the left half."""
    bits = glyphs[ord(ch)]
    if len(bits) == 32:
        return [int(bits[i:i + 2], 16) << 8 for i in range(0, 32, 2)]
    return [int(bits[i:i + 4], 16) for i in range(0, 64, 4)]


def adf_font(glyphs, text):
    chars = sorted(set(c for c in text if ord(c) > 0x7f or c.isalpha()))
    header = bytearray(156)
    struct.pack_into('<HHhhH', header, 130, 16, 16, 0, 0, len(chars))
    struct.pack_into('<I', header, 152, 156 + 16 * len(chars))
    index, bitmaps = b'', b''
    for c in chars:
        offset = len(bitmaps)
        index += struct.pack('<8H', 0, ord(c), 16, 16, 0, 0, offset & 0xffff, offset >> 16)
        bitmaps += b''.join(struct.pack('>H', r) for r in rows16(glyphs, c))
    return bytes(header) + index + bitmaps


def py_font(glyphs):
    """11 rows a glyph for codes 97..468: two rows of accent above the letter and its descender."""
    out = b''
    for code in range(97, 469):
        if code not in glyphs or len(glyphs[code]) != 32:
            out += bytes(11)
            continue
        r = [int(glyphs[code][i:i + 2], 16) for i in range(0, 32, 2)]
        out += bytes([r[2], r[3] | r[4]] + r[6:15])
    return out


def py_pool(readings):
    """readings: [(hanzi, syllable)], a hanzi's readings in variant order."""
    syllables = []
    for _, s in readings:
        if s not in syllables:
            syllables.append(s)
    out = u16(len(syllables)) + u16(len(readings))
    for s in syllables:
        out += b''.join(u16(ord(c)) for c in s.ljust(7, '\0'))
    for h, s in readings:
        out += u16(ord(h)) + u16(syllables.index(s) + 1)
    return out


# ---------------------------------------------------------------- images

def png(width, height, pixels):
    raw = b''.join(b'\0' + bytes(c for x in range(width) for c in pixels[y * width + x]) for y in range(height))
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def draw_text(pixels, width, glyphs, text, x0, y0, scale, color):
    for n, ch in enumerate(text):
        rows = rows16(glyphs, ch)
        for y in range(16):
            for x in range(8):
                if rows[y] & (0x8000 >> x):
                    for dy in range(scale):
                        for dx in range(scale):
                            pixels[(y0 + y * scale + dy) * width + x0 + (n * 8 + x) * scale + dx] = color


CATEGORY_COLORS = [(0x9e, 0x1c, 0x1c), (0x1c, 0x5e, 0x9e), (0xc0, 0x70, 0x10), (0x50, 0x80, 0x30),
                   (0x40, 0x40, 0x80), (0x20, 0x90, 0x90), (0xa0, 0x40, 0xa0), (0x80, 0x60, 0x20),
                   (0xd0, 0x20, 0x20), (0x30, 0x30, 0x30), (0xd0, 0xa0, 0x00), (0x00, 0x70, 0x40),
                   (0x90, 0x90, 0x90)]
CATEGORY_LETTERS = 'BTFLBSSSEQ*O?'


def icon_strip(glyphs, cell):
    width = cell * 13
    pixels = [(255, 255, 255)] * (width * cell)
    for i, color in enumerate(CATEGORY_COLORS):
        for y in range(2, cell - 2):
            for x in range(2, cell - 2):
                pixels[y * width + i * cell + x] = color
        scale = 2 if cell >= 40 else 1
        draw_text(pixels, width, glyphs, CATEGORY_LETTERS[i], i * cell + (cell - 8 * scale) // 2,
                  (cell - 16 * scale) // 2, scale, (255, 255, 255))
    return png(width, cell, pixels)


def speaker():
    art = ['............', '.....#......', '....##......', '...###..#...', '######...#..', '######.#.#..',
           '######.#.#..', '######...#..', '...###..#...', '....##......', '.....#......', '............']
    return png(12, 12, [(0, 0, 0) if c == '#' else (0x60, 0xaf, 0xff) for row in art for c in row])


def load_image(glyphs, title):
    width, height = 8 * len(title) * 2 + 8, 48
    pixels = [(0x9e, 0x1c, 0x1c)] * (width * height)
    draw_text(pixels, width, glyphs, title, 4, 8, 2, (255, 255, 255))
    return png(width, height, pixels)


# ---------------------------------------------------------------- voice

def mp3(text, voice):
    with tempfile.TemporaryDirectory() as tmp:
        wav, out = os.path.join(tmp, 'a.wav'), os.path.join(tmp, 'a.mp3')
        if text:
            subprocess.run(['espeak-ng', '-v', voice, '-s', '140', '-w', wav, text], check=True)
        else:
            subprocess.run(['sox', '-n', '-r', '16000', '-c', '1', wav, 'trim', '0', '0.3'], check=True)
        subprocess.run(['lame', '--quiet', '-b', '16', '--resample', '16', '-m', 'm', wav, out], check=True)
        return open(out, 'rb').read()


def voice_file(clips):
    """clips: [(key, mp3 bytes)]"""
    table, data = b'', b''
    for key, clip in clips:
        table += i32(key) + i32(len(data)) + i32(len(clip))
        data += clip
    start = 32 + 12 + len(table)
    return bytes(32) + i32(0) + i32(len(clips)) + i32(start) + table + data


def strip_digits(s):
    return ''.join(c for c in s if not c.isdigit())


# ---------------------------------------------------------------- the books

CN = {
    'folders': [(100, 0, 'Basic'), (200, 0, 'Food'), (201, 200, 'Ordering'), (202, 200, 'Drinks'),
                (300, 0, 'Travel')],
    'tips': {1: 'A friendly greeting in China is also "Have you eaten?" (Ni chi le ma?).',
             2: 'Tea is often served free with a meal.',
             3: 'Keep your ticket until you leave the station.'},
    'phrases': [
        {'id': 1, 'folder': 100, 'en': 'Hello.', 'target': '你好', 'related': [2, 3], 'tip': 1},
        {'id': 2, 'folder': 100, 'en': 'Thank you.', 'target': '谢谢'},
        {'id': 3, 'folder': 100, 'en': 'Goodbye.', 'target': '再见'},
        {'id': 4, 'folder': 100, 'en': "I don't understand.", 'target': '我不懂'},
        {'id': 5, 'folder': 100, 'en': 'Where is the bank?', 'target': '银行1在哪里？'},
        {'id': 10, 'folder': 201, 'text': 'I would like $W1, please.', 'words': 1, 'related': [14, 15],
         'tip': 2, 'choices': [(11, 'tea', 'I would like tea, please.', '我要茶'),
                               (12, 'coffee', 'I would like coffee, please.', '我要咖啡'),
                               (13, 'water', 'I would like water, please.', '我要水')]},
        {'id': 14, 'folder': 201, 'en': 'The menu, please.', 'target': '请给我菜单'},
        {'id': 15, 'folder': 201, 'en': 'The bill, please.', 'target': '买单'},
        {'id': 16, 'folder': 202, 'en': 'A cup of tea.', 'target': '一1杯茶'},
        {'id': 17, 'folder': 202, 'en': 'Cheers!', 'target': '干杯！'},
        {'id': 20, 'folder': 300, 'en': 'Where is the station?', 'target': '车站在哪里？',
         'related': [21, 22], 'tip': 3},
        {'id': 21, 'folder': 300, 'en': 'How much is a ticket?', 'target': '一1张票多少钱？'},
        {'id': 22, 'folder': 300, 'en': 'Please take me to the airport.', 'target': '请去机场'},
        {'id': 23, 'folder': 300,
         'en': 'Excuse me, could you please tell me how to get to the railway station from here?',
         'target': '请问从这里怎么去火车站？'},
    ],
}

# readings in variant order: a digit n after a character in the data picks its reading n
CN_READINGS = [('你', 'nǐ'), ('好', 'hǎo'), ('好', 'hào'), ('谢', 'xiè'), ('再', 'zài'), ('见', 'jiàn'),
               ('我', 'wǒ'), ('不', 'bù'), ('懂', 'dǒng'), ('银', 'yín'), ('行', 'xíng'), ('行', 'háng'),
               ('在', 'zài'), ('哪', 'nǎ'), ('里', 'lǐ'), ('要', 'yào'), ('茶', 'chá'), ('咖', 'kā'),
               ('啡', 'fēi'), ('水', 'shuǐ'), ('请', 'qǐng'), ('给', 'gěi'), ('菜', 'cài'), ('单', 'dān'),
               ('买', 'mǎi'), ('一', 'yī'), ('一', 'yì'), ('杯', 'bēi'), ('干', 'gān'), ('干', 'gàn'),
               ('车', 'chē'), ('站', 'zhàn'), ('张', 'zhāng'), ('票', 'piào'), ('多', 'duō'),
               ('少', 'shǎo'), ('少', 'shào'), ('钱', 'qián'), ('去', 'qù'), ('机', 'jī'), ('场', 'chǎng'),
               ('问', 'wèn'), ('从', 'cóng'), ('这', 'zhè'), ('怎', 'zěn'), ('么', 'me'), ('火', 'huǒ')]

CN_TRADITIONAL = {'谢': '謝', '见': '見', '银': '銀', '里': '裡', '请': '請', '给': '給', '单': '單',
                  '买': '買', '干': '乾', '车': '車', '张': '張', '钱': '錢', '机': '機', '场': '場',
                  '问': '問', '从': '從', '这': '這', '么': '麼'}

CN_HELP = ('#@Browsing@Choose a category on the main menu, then All or a subcategory. '
           'UP and DOWN move through the phrases.#\n'
           '#@Choices@A word in [brackets] can be changed with the keys 1, 2 and 3.#\n'
           '#@Pinyin@Key 0 shows or hides the pinyin line. Key 8 switches between simplified and '
           'traditional characters.#\n'
           '#@Sound@Key 5 plays the phrase. Keys 4 and 6 change the volume.#\n')

JP = {
    'folders': [(100, 0, 'Basic'), (300, 0, 'Travel')],
    'tips': {1: 'Bowing is a common greeting in Japan.'},
    'phrases': [
        {'id': 1, 'folder': 100, 'en': 'Hello.', 'target': '今日は', 'kana': 'こんにちは', 'tip': 1,
         'related': [2]},
        {'id': 2, 'folder': 100, 'en': 'Thank you.', 'target': '有難う', 'kana': 'ありがとう'},
        {'id': 3, 'folder': 100, 'en': 'Water, please.', 'target': '水を下さい', 'kana': 'みずをください'},
        {'id': 20, 'folder': 300, 'en': 'Where is the station?', 'target': '駅は何処ですか',
         'kana': 'えきはどこですか'},
        {'id': 21, 'folder': 300, 'en': 'One ticket, please.', 'target': '切符を一枚下さい',
         'kana': 'きっぷをいちまいください'},
    ],
}

ROMAJI = {'こ': 'ko', 'ん': 'n', 'に': 'ni', 'ち': 'chi', 'は': 'wa', 'あ': 'a', 'り': 'ri', 'が': 'ga',
          'と': 'to', 'う': 'u', 'み': 'mi', 'ず': 'zu', 'を': 'o', 'く': 'ku', 'だ': 'da', 'さ': 'sa',
          'い': 'i', 'え': 'e', 'き': 'ki', 'ど': 'do', 'で': 'de', 'す': 'su', 'か': 'ka', 'ぷ': 'pu',
          'ま': 'ma'}

JP_HELP = ('#@Browsing@Choose a category, then a phrase with UP and DOWN.#\n'
           '#@Romaji@Key 0 shows or hides the romaji line. Key 8 switches between kanji and kana.#\n')

CN2EN = {
    'folders': [(100, 0, 'Basic'), (300, 0, 'Travel')],
    'tips': {1: 'Hello is used at any time of day.'},
    'phrases': [
        {'id': 1, 'folder': 100, 'en': 'Ni hao.', 'target': 'Hello.', 'tip': 1, 'related': [2]},
        {'id': 2, 'folder': 100, 'en': 'Xiexie.', 'target': 'Thank you.'},
        {'id': 20, 'folder': 300, 'en': 'Huochezhan zai nali?', 'target': 'Where is the railway station?'},
    ],
}

CN2EN_HELP = '#@Browsing@Choose a category, then a phrase with UP and DOWN. Key 5 plays it.#\n'


def write(path, data):
    path = os.path.join(OUT, path)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def edition(code, book, voice, help_text, title, glyphs):
    data, records = phrases_file(book)
    write_split(os.path.join(OUT, code, 'phrases.dat'), data)
    write(code + '/help.txt', help_text.encode('utf-8'))
    write(code + '/load.png', load_image(glyphs, title))
    clips = [(rid, mp3(strip_digits(text), voice)) for rid, text, _ in records]
    write_split(os.path.join(OUT, code, 'voice.dat'), voice_file(clips))
    return records


def main():
    glyphs = load_hex('unifont.hex')
    write('bg.png', icon_strip(glyphs, 40))
    write('bg2.png', icon_strip(glyphs, 30))
    write('speaker.png', speaker())
    write('silence.mp3', mp3('', None))

    records = edition('cn', CN, 'cmn', CN_HELP, 'China2Go', glyphs)
    shown = ''.join(text for _, text, _ in records)
    write_split(os.path.join(OUT, 'cn', 'cn_adf.dat'),
                adf_font(glyphs, shown + ''.join(CN_TRADITIONAL[c] for c in set(shown) if c in CN_TRADITIONAL)))
    write_split(os.path.join(OUT, 'cn', 'py_pool.dat'), py_pool(CN_READINGS))
    write_split(os.path.join(OUT, 'cn', 'py_font.dat'), py_font(glyphs))
    write_split(os.path.join(OUT, 'cn', 'g2b_tab.dat'),
                b''.join(u16(ord(s)) + u16(ord(t)) for s, t in sorted(CN_TRADITIONAL.items())))

    jp_glyphs = load_hex('unifont_jp.hex')
    jp_glyphs.update({k: v for k, v in glyphs.items() if k not in jp_glyphs})
    records = edition('jp', JP, 'ja', JP_HELP, 'Japan2Go', jp_glyphs)
    kana = [p['kana'] for p in JP['phrases']]
    write_split(os.path.join(OUT, 'jp', 'phenkata.dat'), kana_file(kana))
    write_split(os.path.join(OUT, 'jp', 'jp_adf.dat'),
                adf_font(jp_glyphs, ''.join(text for _, text, _ in records) + ''.join(kana)))
    write_split(os.path.join(OUT, 'jp', 'py_font.dat'), py_font(glyphs))
    write_split(os.path.join(OUT, 'jp', 'Romaji_tab.dat'),
                ''.join('%s=%s;' % kv for kv in sorted(ROMAJI.items())).encode('utf-16-le'))

    edition('cn2en', CN2EN, 'en', CN2EN_HELP, 'English2Go', glyphs)


if __name__ == '__main__':
    main()
