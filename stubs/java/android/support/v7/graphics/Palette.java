/*
 * Stand-in for android.support.v7.graphics.Palette (palette-v7, served only as an AAR that clashes
 * with the support-v4 19.1.0 jar): picks a vibrant, a light vibrant and a dark vibrant colour from a
 * bitmap's pixels, on a worker thread, and reports back on the main thread.
 */
package android.support.v7.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

public class Palette {
    public interface PaletteAsyncListener {
        void onGenerated(Palette palette);
    }

    public static class Swatch {
        private final int rgb;

        Swatch(int rgb) {
            this.rgb = rgb;
        }

        public int getRgb() {
            return rgb;
        }
    }

    private Swatch vibrant;
    private Swatch lightVibrant;
    private Swatch darkVibrant;

    public static void generateAsync(final Bitmap bitmap, final PaletteAsyncListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Palette palette = generate(bitmap);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGenerated(palette);
                    }
                });
            }
        }).start();
    }

    static Palette generate(Bitmap bitmap) {
        Palette p = new Palette();
        float[] best = {0, 0, 0};
        int step = Math.max(1, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 64);
        float[] hsv = new float[3];
        for (int y = 0; y < bitmap.getHeight(); y += step) {
            for (int x = 0; x < bitmap.getWidth(); x += step) {
                int c = bitmap.getPixel(x, y);
                Color.colorToHSV(c, hsv);
                if (hsv[1] < 0.35f) {
                    continue;
                }
                // slot 0: vibrant (mid value), 1: light vibrant, 2: dark vibrant; most saturated wins
                int slot = hsv[2] > 0.75f ? 1 : hsv[2] < 0.45f ? 2 : 0;
                if (hsv[1] > best[slot]) {
                    best[slot] = hsv[1];
                    Swatch s = new Swatch(c | 0xff000000);
                    if (slot == 0) p.vibrant = s; else if (slot == 1) p.lightVibrant = s; else p.darkVibrant = s;
                }
            }
        }
        return p;
    }

    public Swatch getVibrantSwatch() {
        return vibrant;
    }

    public Swatch getLightVibrantSwatch() {
        return lightVibrant;
    }

    public Swatch getDarkVibrantSwatch() {
        return darkVibrant;
    }
}
