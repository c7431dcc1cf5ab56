/*
 * Checks that every resource id written as a plain int constant in the listed holder classes
 * equals the id generated in the app's R classes for the resource of the same name and type. Each
 * holder's static ints whose top byte is the app's 0x7f are sorted into a resource type by their
 * type byte, then looked up by field name in R$<type>. A constant with no such resource fails only
 * when a source file that was compiled into target/classes names it; usedByBuiltCode finds those
 * names by scanning the sources as text. The test ends by checking that known entries were
 * reached, so a run that checks nothing cannot pass.
 */
package com.calrerex.themer;

import org.junit.Test;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The code holds many resource ids as numbers: each one must be the id that aapt gives the resource of that name,
 * and each one that built code uses must have its resource.
 */
public class ResourceIdsTest {

    /**
     * Fully qualified names for Class.forName; sources refer to the constants through the simple
     * names of these classes.
     */
    private static final String[] HOLDERS = {
            "com.b.a.Drawables", "com.b.a.Ids", "com.b.a.Layouts", "com.calrerex.res.Anims", "com.calrerex.res.Colors",
            "com.calrerex.res.Drawables", "com.calrerex.res.Ids", "com.calrerex.res.Layouts", "com.calrerex.res.Strings",
            "com.calrerex.resources.Drawable2", "com.calrerex.resources.Id", "com.calrerex.resources.Layout2",
            "com.calrerex.resources.String", "com.calrerex.superwidget.ColorRes", "com.calrerex.superwidget.DimenRes",
            "com.calrerex.superwidget.DrawableIds", "com.calrerex.superwidget.IdRes", "com.calrerex.superwidget.LayoutRes",
            "com.calrerex.superwidget.ProviderIds", "com.calrerex.superwidget.StringRes", "com.calrerex.superwidget.XmlRes",
            "de.prinomex.rssWidget.ColorResources", "de.prinomex.rssWidget.DrawableResources",
            "de.prinomex.rssWidget.IdResources", "de.prinomex.rssWidget.LayoutResources",
            "de.prinomex.rssWidget.MenuResources", "de.prinomex.rssWidget.StringResources",
            "de.prinomex.rssWidget.StringResources2", "org.qualevik.zwlib.ActivityLayoutIds", "org.qualevik.zwlib.ArrayIds",
            "org.qualevik.zwlib.LayoutIds", "org.qualevik.zwlib.ResourceIds", "org.qualevik.zwlib.StringIds",
            "org.qualevik.zwlib.ViewIds" };

    /**
     * Reads the type byte, bits 16 to 23 of an id: for 0x7f030012, (id >> 16) & 0xff is 0x03 and
     * the result is "layout". Any byte not listed gives null, and that field is skipped.
     */
    private static String typeOf(int id) {
        switch ((id >> 16) & 0xff) {
            case 0x02: return "drawable";
            case 0x03: return "layout";
            case 0x04: return "anim";
            case 0x06: return "xml";
            case 0x08: return "array";
            case 0x09: return "id";
            case 0x0b: return "color";
            case 0x0c: return "dimen";
            case 0x0f: return "string";
            case 0x11: return "menu";
            default: return null;
        }
    }

    /**
     * "Holder.name" for each held id that built code names. javac copies a constant's value into the
     * classes that use it, so the use is read from the sources whose class was built (comments left out).
     */
    private static Set<String> usedByBuiltCode(Set<String> holderNames) throws IOException {
        Pattern code = Pattern.compile("\"(?:\\\\.|[^\"\\\\])*\"|'(?:\\\\.|[^'\\\\])*'|(//[^\n]*|/\\*(?s:.*?)\\*/)");
        // Matches "Holder.field" with the holder's simple name, so "Ids.foo" is recorded as
        // "Ids.foo"; holders that share a simple name also share their uses.
        Pattern reference = Pattern.compile("\\b(" + String.join("|", holderNames) + ")\\.(\\w+)");
        Set<String> used = new HashSet<>();
        for (String root : new String[] { "src/main/java", "stubs/java" }) {
            try (Stream<Path> files = Files.walk(Paths.get(root))) {
                files.filter(p -> p.toString().endsWith(".java")).forEach(p -> {
                    String name = Paths.get(root).relativize(p).toString();
                    // Maps src/main/java/a/B.java to target/classes/a/B.class; a source with no
                    // class at that path is skipped.
                    if (!Files.exists(Paths.get("target/classes", name.replaceAll("\\.java$", ".class")))) {
                        return;
                    }
                    try {
                        String text = code.matcher(new String(Files.readAllBytes(p), "UTF-8"))
                                .replaceAll(m -> m.group(1) != null ? " " : Matcher.quoteReplacement(m.group()));
                        Matcher r = reference.matcher(text);
                        while (r.find()) {
                            used.add(r.group(1) + "." + r.group(2));
                        }
                    } catch (IOException e) {
                        // The lambda cannot throw the checked IOException, so it is wrapped and
                        // ends the walk.
                        throw new UncheckedIOException(e);
                    }
                });
            }
        }
        return used;
    }

    @Test
    public void everyHeldIdIsTheIdOfItsResource() throws Exception {
        Set<String> holderNames = new HashSet<>();
        for (String holder : HOLDERS) {
            // Strips the package: "com.calrerex.res.Ids" becomes "Ids".
            holderNames.add(holder.substring(holder.lastIndexOf('.') + 1));
        }
        Set<String> used = usedByBuiltCode(holderNames);
        List<String> checked = new ArrayList<>();
        for (String holder : HOLDERS) {
            for (Field field : Class.forName(holder).getDeclaredFields()) {
                // Only static int fields can be read with getInt(null); any other field is
                // skipped.
                if (field.getType() != int.class || !Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // Holder fields may be private; setAccessible lets getInt read them.
                field.setAccessible(true);
                int held = field.getInt(null);
                String type = typeOf(held);
                // >>> shifts in zeros, so a negative int's top byte still compares as 0x7f; a
                // value with any other top byte, or with an unknown type byte, is not checked.
                if ((held >>> 24) != 0x7f || type == null) {
                    continue;
                }
                Field resource;
                try {
                    // A layout id named popup_menu is looked up as R$layout.popup_menu; a missing
                    // class or field means the app has no such resource.
                    resource = Class.forName("com.calrerex.themer.R$" + type).getField(field.getName());
                } catch (ClassNotFoundException | NoSuchFieldException notDefined) {
                    String use = holder.substring(holder.lastIndexOf('.') + 1) + "." + field.getName();
                    // A constant with no resource is accepted only if no built source names it,
                    // keyed by simple holder name exactly as usedByBuiltCode records uses.
                    assertFalse(holder + "." + field.getName() + " is used by built code but has no " + type, used.contains(use));
                    continue;
                }
                // Hex strings make a mismatch message show both ids in readable form.
                assertEquals(holder + "." + field.getName(), Integer.toHexString(held), Integer.toHexString(resource.getInt(null)));
                checked.add(field.getName());
            }
        }
        // the popup menu's layouts and views are among them
        assertEquals(true, checked.contains("popup_menu") && checked.contains("header_title"));
    }
}
