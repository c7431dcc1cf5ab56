package com.calrerex.themer;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The code holds many resource ids as numbers: each one must be the id that aapt gives the resource of that name.
 */
public class ResourceIdsTest {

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

    @Test
    public void everyHeldIdIsTheIdOfItsResource() throws Exception {
        List<String> checked = new ArrayList<>();
        for (String holder : HOLDERS) {
            for (Field field : Class.forName(holder).getDeclaredFields()) {
                if (field.getType() != int.class || !Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                int held = field.getInt(null);
                String type = typeOf(held);
                if ((held >>> 24) != 0x7f || type == null) {
                    continue;
                }
                Field resource;
                try {
                    resource = Class.forName("com.calrerex.themer.R$" + type).getField(field.getName());
                } catch (ClassNotFoundException | NoSuchFieldException notDefinedYet) {
                    continue;
                }
                assertEquals(holder + "." + field.getName(), Integer.toHexString(held), Integer.toHexString(resource.getInt(null)));
                checked.add(field.getName());
            }
        }
        // the popup menu's layouts and views are among them
        assertEquals(true, checked.contains("popup_menu") && checked.contains("header_title"));
    }
}
