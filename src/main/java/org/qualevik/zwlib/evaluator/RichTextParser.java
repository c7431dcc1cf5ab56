/*
 * Runs the content through TextParser first, then scans the result for tags with one regex. Tag
 * text is left out of the output, and each opening tag is recorded with its output offset on a
 * stack. When its tag is closed, or at the end, the recorded range becomes a span.
 */
package org.qualevik.zwlib.evaluator;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.util.FormatUtils;

/**
 * Expands a rich text template with TextParser, then turns its tags into spans: [b]..[/b] bold,
 * [i]..[/i] italic, [u]..[/u] underline, [c=#AARRGGBB]..[/c] colour, [s=N]..[/s] size in dp. A closing tag
 * without its opening one is dropped; tags left open run to the end.
 */
public class RichTextParser {
    /**
     * Group 1 is the optional slash, group 2 the tag letter, and group 3 the optional argument. An
     * argument is accepted on any tag but used only by c and s.
     */
    private static final Pattern TAG = Pattern.compile("\\[(/?)([bius]|c)(?:=(#?[0-9a-zA-Z]+))?\\]");

    private static class Open {
        final String tag;
        final String arg;
        final int start;

        Open(String tag, String arg, int start) {
            this.tag = tag;
            this.arg = arg;
            this.start = start;
        }
    }

    public static SpannableStringBuilder parse(ModulePreset preset, String content) {
        String text = TextParser.expandText(preset, content);
        SpannableStringBuilder out = new SpannableStringBuilder();
        // push adds at the head, so iteration starts with the most recently opened tag.
        Deque<Open> open = new ArrayDeque<Open>();
        Matcher m = TAG.matcher(text);
        int pos = 0;
        while (m.find()) {
            out.append(text, pos, m.start());
            pos = m.end();
            String tag = m.group(2);
            if (m.group(1).length() == 0) {
                // The start is an offset into the output, which excludes all tag text.
                open.push(new Open(tag, m.group(3), out.length()));
            } else {
                // Closes the innermost open tag of the same letter, even past other open tags. For
                // "[b]x[i]y[/b]z" the output is "xyz": bold covers 0..2, and the italic left open
                // covers 1..3. The loop breaks right after remove because the deque's iterator
                // must not go on after a change.
                for (Open o : open) {
                    if (o.tag.equals(tag)) {
                        open.remove(o);
                        apply(out, o, out.length());
                        break;
                    }
                }
            }
        }
        // Adds the text after the last tag before any unclosed tags are applied, so those run to
        // the very end.
        out.append(text, pos, text.length());
        for (Open o : open) {
            apply(out, o, out.length());
        }
        return out;
    }

    private static void apply(SpannableStringBuilder out, Open o, int end) {
        // An empty range, as in "[b][/b]", gets no span.
        if (end <= o.start) {
            return;
        }
        Object span = null;
        if ("b".equals(o.tag)) {
            span = new StyleSpan(Typeface.BOLD);
        } else if ("i".equals(o.tag)) {
            span = new StyleSpan(Typeface.ITALIC);
        } else if ("u".equals(o.tag)) {
            span = new UnderlineSpan();
        } else if ("c".equals(o.tag) && o.arg != null) {
            // -1 is the fallback handed to decodeInt for a bad colour argument.
            span = new ForegroundColorSpan(FormatUtils.decodeInt(o.arg, -1));
        } else if ("s".equals(o.tag) && o.arg != null) {
            // The true flag makes the size count in dp; 14 is the fallback handed to decodeInt.
            span = new AbsoluteSizeSpan(FormatUtils.decodeInt(o.arg, 14), true);
        }
        if (span != null) {
            // Exclusive bounds keep text appended later at the span's end from taking on its
            // style.
            out.setSpan(span, o.start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
