#!/usr/bin/env python3
"""Writes the placeholder theme packages that ThemeServer serves (stubs/server/themes/<id>.zip):
meta.json, thumb.png, wallpaper.png, screens/N.png and data.themer, the package that the app's own
export for the store writes (BackupManager.exportForStore: launcher.db, launchersettings.xml,
widgets.xml, widgetconfigs/, wall0.png). Each theme's home screen (settings, wallpaper, icons and
bundled widgets with their settings) is described here; ThemePackageMaker (src/test, left out of the
default test run) builds it in the app under Robolectric and exports it. Run from the checkout."""
import io, json, os, shutil, struct, subprocess, zipfile, zlib

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, 'themes')
WORK = os.path.join(HERE, '..', '..', 'target', 'themes')
NAMES = ['Midnight', 'Sunrise', 'Forest', 'Ocean', 'Neon City', 'Paper', 'Racer', 'Arcade', 'Snowfall',
         'Desert', 'Focus', 'Stadium', 'Nebula', 'Autumn', 'Graphite', 'Candy', 'Harbor', 'Meadow',
         'Circuit', 'Lantern', 'Glacier', 'Orbit', 'Summit', 'Pixel']
TAGS = ['Dark', 'Light', 'Nature', 'Colorful', 'Minimal', 'Cars', 'Games', 'Holidays', 'UI', 'Places',
        'Productivity', 'Sports', 'Sci-Fi']
APPS = [('Phone', 'action=android.intent.action.DIAL'), ('Camera', 'action=android.media.action.STILL_IMAGE_CAMERA'),
        ('Settings', 'action=android.settings.SETTINGS')] + [
        (t, 'action=android.intent.action.MAIN;category=android.intent.category.LAUNCHER;launchFlags=0x10000000;'
         'SEL;action=android.intent.action.MAIN;category=android.intent.category.APP_' + c)
        for t, c in [('Messages', 'MESSAGING'), ('Browser', 'BROWSER'), ('Gallery', 'GALLERY'), ('Contacts', 'CONTACTS'),
                     ('Calendar', 'CALENDAR'), ('Music', 'MUSIC'), ('Email', 'EMAIL'), ('Maps', 'MAPS')]]
# Bundled widgets by kind: the first pages of a theme get these, each with settings of its own.
WIDGETS = [['clock', 'template'], ['calendar', 'superwidget'], ['clock', 'calendar', 'superwidget'], []]
P = 'com.calrerex.themer.'


def png(w, h, rgb):
    raw = b''.join(b'\x00' + bytes(rgb) * w for _ in range(h))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def argb(rgb):
    v = 0xff000000 | rgb[0] << 16 | rgb[1] << 8 | rgb[2]
    return v - (1 << 32)


def spec(n, name, tid, colour):
    """The theme's home screen: settings, icons (hotseat and pages) and widgets on the first pages."""
    pages, cols, rows = 2 + n % 3, 4 + n % 2, 4 + n // 2 % 2
    dark = tuple(c // 3 for c in colour)
    settings = {P + 'num_home_screens': pages, P + 'home_screen_default': 1 + n % pages,
                P + 'homescreen_cellcount_x': cols, P + 'homescreen_cellcount_y': rows,
                P + 'icon_text_visibility': n % 4 != 1, P + 'wallpaper_scrolling': True, P + 'dock_visibility': True,
                P + 'icon_settings_icon_size': 40 + n % 3 * 8, P + 'theme_primary_color': argb(colour),
                P + 'theme_background_color': argb(dark), P + 'theme_secondary_color': argb(colour[::-1]),
                P + 'notification_bar_color': argb(dark)}
    items = []
    for i in range(4):
        title, intent = APPS[(n + i * 3) % len(APPS)]
        items.append({'title': title, 'intent': '#Intent;%s;end' % intent, 'container': -101, 'screen': i, 'cellX': i})
    for i in range(3 + n % 4):
        title, intent = APPS[(n * 5 + i + 1) % len(APPS)]
        items.append({'title': title, 'intent': '#Intent;%s;end' % intent, 'container': -100, 'screen': i % pages,
                      'cellX': i // pages % cols, 'cellY': rows - 1})
    for i, kind in enumerate(WIDGETS[n % 4]):
        span = (2, 2) if kind == 'clock' else (cols, 2) if kind == 'calendar' else (cols if kind == 'superwidget' else 2, 1)
        items.append({'widget': kind, 'container': -100, 'screen': i % pages, 'cellX': 0, 'cellY': i // pages * 2,
                      'spanX': span[0], 'spanY': span[1], 'colour': argb(colour), 'text': name})
    for it in items:
        it.setdefault('itemType', 0)
        it.setdefault('cellY', 0)
        it.setdefault('spanX', 1)
        it.setdefault('spanY', 1)
    return {'id': tid, 'settings': settings, 'items': items, 'wallpaper': os.path.abspath(os.path.join(WORK, tid + '.png'))}


def main():
    shutil.rmtree(WORK, ignore_errors=True)
    os.makedirs(WORK)
    os.makedirs(OUT, exist_ok=True)
    themes = []
    for n, name in enumerate(NAMES):
        tid = name.lower().replace(' ', '-')
        colour = ((n * 67) % 256, (n * 131 + 40) % 256, (n * 29 + 90) % 256)
        s = spec(n, name, tid, colour)
        with open(os.path.join(WORK, tid + '.png'), 'wb') as f:
            f.write(png(16, 28, colour))
        with open(os.path.join(WORK, tid + '.json'), 'w') as f:
            json.dump(s, f, indent=1)
        themes.append((n, name, tid, colour, s))
    subprocess.run(['mvn', '-B', '-o', '-q', 'test', '-Dtest=ThemePackageMaker', '-Dsurefire.failIfNoSpecifiedTests=false'],
                   cwd=os.path.join(HERE, '..', '..'), check=True)
    for n, name, tid, colour, s in themes:
        tags = [TAGS[n % len(TAGS)], TAGS[(n * 5 + 3) % len(TAGS)]]
        pages = s['settings'][P + 'num_home_screens']
        meta = {'name': name, 'author': 'Themer placeholders', 'description': 'A placeholder %s theme in %s.'
                % (tags[0].lower(), name.lower()), 'tags': tags, 'created': '2014-%02d-%02d' % (n % 12 + 1, n + 1),
                'default_screen': s['settings'][P + 'home_screen_default'], 'version': 1, 'downloads': (n * 37) % 100}
        with zipfile.ZipFile(os.path.join(OUT, tid + '.zip'), 'w', zipfile.ZIP_DEFLATED) as z:
            z.writestr('meta.json', json.dumps(meta, indent=1))
            z.writestr('thumb.png', png(9, 16, colour))
            z.writestr('wallpaper.png', png(16, 28, colour))
            for p in range(1, pages + 1):
                z.writestr('screens/%d.png' % p, png(18, 32, tuple((c + 60 * (p - 1)) % 256 for c in colour)))
            z.write(os.path.join(WORK, tid + '.themer'), 'data.themer')


if __name__ == '__main__':
    main()
