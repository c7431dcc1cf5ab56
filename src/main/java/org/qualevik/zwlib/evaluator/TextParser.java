package org.qualevik.zwlib.evaluator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.qualevik.zwlib.UpdateService;
import org.qualevik.zwlib.astro.SolarTimes;
import org.qualevik.zwlib.locality.Locality;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.Logger;
import org.qualevik.zwlib.weather.Forecast;
import org.qualevik.zwlib.weather.WeatherProvider;

/**
 * Expands a module's text template.
 * <ul>
 * <li><code>#CODE#</code> placeholders: <code>#D&lt;pattern&gt;#</code> date and time (SimpleDateFormat, e.g.
 * <code>#DHH#:#Dmm#</code>) in the module's locality; <code>#BLEV#</code> battery level with "%",
 * <code>#BLEVN#</code> without; <code>#W&lt;f&gt;[day]#</code> weather of the module's locality, f = C condition,
 * T temperature, L low, H high, U humidity, P pressure, S wind speed, R wind direction, I condition code,
 * day 0 = today, 1 = tomorrow ..., none = current conditions; <code>#LN#</code>/<code>#LR#</code> locality
 * name/region; <code>#AR#</code>/<code>#AS#</code> sunrise/sunset there; <code>#CN#</code> title of the next
 * event of the widget's calendars; <code>#TV&lt;name&gt;#</code> a Tasker variable.</li>
 * <li><code>$expr$</code> a math expression (MathEvaluator); <code>$?cond?then?else$</code> a condition
 * (BooleanEvaluator) choosing one of two texts. An invalid expression shows the evaluator's error message.</li>
 * </ul>
 * Unknown codes and unclosed markers are left as written.
 */
public class TextParser {
    private static final DecimalFormat NUMBER = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US));

    public static String expandText(ModulePreset preset, String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            // the hash of a rich text colour ([c=#AARRGGBB]) opens no placeholder
            int end = (c == '$' || (c == '#' && !text.startsWith("[c=", i - 3))) ? text.indexOf(c, i + 1) : -1;
            if (end < 0) {
                out.append(c);
                i++;
                continue;
            }
            String body = text.substring(i + 1, end);
            String value = (c == '$') ? evaluate(preset, body) : resolve(preset, body);
            if (value == null) {
                // not a placeholder: keep the marker and go on scanning after it
                out.append(c);
                i++;
                continue;
            }
            out.append(value);
            i = end + 1;
        }
        return out.toString();
    }

    public static double evaluateDouble(ModulePreset preset, String expr, double fallback) {
        if (expr == null) {
            return fallback;
        }
        String e = expr.trim();
        if (e.length() > 1 && e.startsWith("$") && e.endsWith("$")) {
            e = e.substring(1, e.length() - 1);
        }
        try {
            Double d = new MathEvaluator().evaluate(e, preset);
            return d != null ? d : fallback;
        } catch (RuntimeException ex) {
            if (Logger.enabled) Logger.debug("TextParser", "Not a number: " + expr + " (" + ex.getMessage() + ")");
            return fallback;
        }
    }

    private static String evaluate(ModulePreset preset, String expr) {
        try {
            if (expr.startsWith("?")) {
                String[] parts = expr.substring(1).split("\\?", -1);
                String cond = new BooleanEvaluator().evaluate(parts[0], preset);
                String chosen = "T".equals(cond) ? (parts.length > 1 ? parts[1] : "") : (parts.length > 2 ? parts[2] : "");
                return expandText(preset, chosen);
            }
            return NUMBER.format(new MathEvaluator().evaluate(expr, preset));
        } catch (RuntimeException e) {
            Logger.warn("TextParser", "Invalid expression: " + expr);
            return e.getMessage() != null ? e.getMessage() : e.toString();
        }
    }

    /** The value of a placeholder, or null when the code is unknown. */
    private static String resolve(ModulePreset preset, String code) {
        if (code.length() == 0 || preset == null) {
            return null;
        }
        RootProvider root = RootProvider.getInstance(preset.getContext());
        Locale locale = root.getWeatherConfig().getLocale();
        switch (code.charAt(0)) {
            case 'D': {
                Locality loc = preset.getLocation();
                Calendar cal = loc != null ? loc.getCalendar() : Calendar.getInstance();
                try {
                    SimpleDateFormat format = new SimpleDateFormat(code.substring(1), locale);
                    format.setTimeZone(cal.getTimeZone());
                    return format.format(cal.getTime());
                } catch (IllegalArgumentException e) {
                    return e.getMessage();
                }
            }
            case 'B':
                if (code.startsWith("BLEV")) {
                    int level = root.getDataCache().getCurrentValue();
                    return code.equals("BLEVN") ? Integer.toString(level) : level + "%";
                }
                return null;
            case 'T':
                if (code.startsWith("TV")) {
                    return root.getTaskerVars().getVariable(code.substring(2));
                }
                return null;
            case 'L': {
                Locality loc = preset.getLocation();
                if (code.equals("LN")) return loc != null ? loc.getName() : "";
                if (code.equals("LR")) return loc != null ? loc.getRegion() : "";
                return null;
            }
            case 'W':
                return weather(preset, root, code);
            case 'C':
                if (code.equals("CN")) {
                    return root.getSyncManager().getNextEventTitle(root.getWidgetInstance(preset.getAnchorSide()).getCalendars());
                }
                return null;
            case 'A': {
                Locality loc = preset.getLocation();
                if (loc == null || (!code.equals("AR") && !code.equals("AS"))) return null;
                SolarTimes times = loc.getForecast(0);
                Calendar c = code.equals("AR") ? times.getSunrise() : times.getSunset();
                if (c == null) return "--:--";
                SimpleDateFormat format = new SimpleDateFormat("HH:mm", locale);
                format.setTimeZone(c.getTimeZone());
                return format.format(c.getTime());
            }
            default:
                return null;
        }
    }

    private static String weather(ModulePreset preset, RootProvider root, String code) {
        if (code.length() < 2) {
            return null;
        }
        Locality loc = preset.getLocation();
        if (loc == null) {
            return "";
        }
        WeatherProvider provider = root.getWeatherProvider(loc);
        // the provider refreshes on the update service's next run
        UpdateService.queueUpdate(provider, preset.getAnchorSide());
        int day = -1;
        if (code.length() > 2) {
            try {
                day = Integer.parseInt(code.substring(2));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        Forecast f = provider.getForecast(day);
        switch (code.charAt(1)) {
            case 'C': return f.getConditionText();
            case 'T': return f.getAvgTempText(true);
            case 'L': return f.getMinTempText(true);
            case 'H': return f.getMaxTempText(true);
            case 'U': return f.getHumidityText();
            case 'P': return f.getPressureText();
            case 'S': return f.getWindSpeedText();
            case 'R': return f.getWindDirText();
            case 'I': return f.getCodeText();
            default: return null;
        }
    }
}
