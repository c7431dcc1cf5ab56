#!/usr/bin/env python3
"""Writes the placeholder theme packages that ThemeServer serves (stubs/server/themes/<id>.zip):
meta.json, thumb.png, wallpaper.png, screens/N.png and data.themer (a launcher export holding
launchersettings.xml and wall0.png). Solid-colour images; run again to rebuild them."""
import io, json, os, struct, zipfile, zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'themes')
NAMES = ['Midnight', 'Sunrise', 'Forest', 'Ocean', 'Neon City', 'Paper', 'Racer', 'Arcade', 'Snowfall',
         'Desert', 'Focus', 'Stadium', 'Nebula', 'Autumn', 'Graphite', 'Candy', 'Harbor', 'Meadow',
         'Circuit', 'Lantern', 'Glacier', 'Orbit', 'Summit', 'Pixel']
TAGS = ['Dark', 'Light', 'Nature', 'Colorful', 'Minimal', 'Cars', 'Games', 'Holidays', 'UI', 'Places',
        'Productivity', 'Sports', 'Sci-Fi']


def png(w, h, rgb):
    raw = b''.join(b'\x00' + bytes(rgb) * w for _ in range(h))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def main():
    os.makedirs(OUT, exist_ok=True)
    for n, name in enumerate(NAMES):
        tid = name.lower().replace(' ', '-')
        colour = ((n * 67) % 256, (n * 131 + 40) % 256, (n * 29 + 90) % 256)
        tags = [TAGS[n % len(TAGS)], TAGS[(n * 5 + 3) % len(TAGS)]]
        meta = {'name': name, 'author': 'Themer placeholders', 'description': 'A placeholder %s theme in %s.'
                % (tags[0].lower(), name.lower()), 'tags': tags, 'created': '2014-%02d-%02d' % (n % 12 + 1, n + 1),
                'default_screen': 1, 'version': 1, 'downloads': (n * 37) % 100}
        export = io.BytesIO()
        with zipfile.ZipFile(export, 'w', zipfile.ZIP_DEFLATED) as z:
            z.writestr('launchersettings.xml', '<?xml version="1.0" encoding="utf-8"?>\n<map>\n'
                       '    <string name="theme_name">%s</string>\n</map>\n' % name)
            z.writestr('wall0.png', png(16, 28, colour))
        with zipfile.ZipFile(os.path.join(OUT, tid + '.zip'), 'w', zipfile.ZIP_DEFLATED) as z:
            z.writestr('meta.json', json.dumps(meta, indent=1))
            z.writestr('thumb.png', png(9, 16, colour))
            z.writestr('wallpaper.png', png(16, 28, colour))
            for s in (1, 2):
                z.writestr('screens/%d.png' % s, png(18, 32, tuple(255 - c if s == 2 else c for c in colour)))
            z.writestr('data.themer', export.getvalue())


if __name__ == '__main__':
    main()
