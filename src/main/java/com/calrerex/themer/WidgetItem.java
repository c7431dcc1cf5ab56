package com.calrerex.themer;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.os.Parcelable;

/**
 * A widget list entry built from one of two sources: a system AppWidgetProviderInfo, or a
 * ThemedWidget. It keeps the component, size and image values from that source, plus optional
 * saved state. The copy constructor shares every reference with the original, and getLabel picks
 * its text from whichever source is set.
 */
class WidgetItem extends ComponentItem {
    AppWidgetHostView hostView;
    Parcelable savedState;
    String sourceKey;

    AppWidgetProviderInfo providerInfo;
    ThemedWidget sourceItem;
    WidgetExtra extra;

    int minWidth;
    int minHeight;
    int minResizeWidth;
    int minResizeHeight;
    int previewImageRes;
    int iconRes;

    /**
     * Makes a widget item from either an AppWidgetProviderInfo or a ThemedWidget object.
     * The source key and saved state are only kept when both are given.
     *
     * @param o The AppWidgetProviderInfo or WidgetProvider
     * @param sourceKey The key of the source
     * @param savedState The saved state
     */
    public WidgetItem(final Object o, final String sourceKey, final Parcelable savedState) {
        // Any object that is not an AppWidgetProviderInfo is cast to ThemedWidget, so an object of
        // any other type throws ClassCastException.
        if (o instanceof AppWidgetProviderInfo) {
            // itemType 4 marks a provider-based item and 5 marks a themed one; the copy
            // constructor carries this value over.
            itemType = 4;
            AppWidgetProviderInfo wp = (AppWidgetProviderInfo) o;
            providerInfo = wp;
            component = wp.provider;
            minWidth = wp.minWidth;
            minHeight = wp.minHeight;
            minResizeWidth = wp.minResizeWidth;
            minResizeHeight = wp.minResizeHeight;
            previewImageRes = wp.previewImage;
            iconRes = wp.icon;
        } else {
            // A themed item copies only its component and preview image. The minimum sizes and
            // iconRes stay 0, and providerInfo stays null.
            itemType = 5;
            ThemedWidget wp = (ThemedWidget) o;
            sourceItem = wp;
            component = wp.getComponent();
            previewImageRes = wp.getPreviewImage();
        }
        // Storing the pair only together keeps sourceKey and savedState both set or both null.
        if (sourceKey != null && savedState != null) {
            this.sourceKey = sourceKey;
            this.savedState = savedState;
        }
    }

    /**
     * Copy constructor
     */
    public WidgetItem(WidgetItem instance) {
        minWidth = instance.minWidth;
        minHeight = instance.minHeight;
        minResizeWidth = instance.minResizeWidth;
        minResizeHeight = instance.minResizeHeight;
        previewImageRes = instance.previewImageRes;
        iconRes = instance.iconRes;

        providerInfo = instance.providerInfo;
        sourceItem = instance.sourceItem;
        hostView = instance.hostView;
        extra = instance.extra;
        sourceKey = instance.sourceKey;
        savedState = instance.savedState;

        component = instance.component;
        itemType = instance.itemType;
        spanX = instance.spanX;
        spanY = instance.spanY;
        minSpanX = instance.minSpanX;
        minSpanY = instance.minSpanY;
    }

    /** The name shown in the widget list. */
    String getLabel() {
        // Uses the provider's label first, then the themed widget's config name, and returns null
        // when neither source is set.
        return providerInfo != null ? providerInfo.label : sourceItem != null ? sourceItem.getConfigName() : null;
    }

    ComponentName getProvider() {
        return component;
    }

    public String toString() {
        // Uses ComponentName.toShortString, which shows the package and class in braces.
        return "Widget: " + component.toShortString();
    }
}
