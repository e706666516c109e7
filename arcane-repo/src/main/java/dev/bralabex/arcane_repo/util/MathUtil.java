package dev.bralabex.arcane_repo.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MathUtil {
    private static final String[] PREFIXES = {"", "k", "M", "G", "T", "P", "E"};

    public static String shortNumberFormat(long number) {
        return metricNumberFormat(number);
    }

    /**
     * From 1000 up: one decimal and an SI prefix, cut rather than rounded (1250 gives "1.2k").
     * Below that up to three decimals, so half a bucket reads "0.5".
     */
    public static String metricNumberFormat(double number) {
        int group = 0;

        // The loop stops at the last prefix, so 1e21 gives "1000E".
        while (Math.abs(number) >= 1000 && group < PREFIXES.length - 1) {
            number /= 1000;
            group++;
        }

        DecimalFormat format = new DecimalFormat(group == 0 ? "0.###" : "0.#", DecimalFormatSymbols.getInstance(Locale.ROOT));
        // DOWN cuts toward zero, so -1250 gives "-1.2k" and 999.9999 gives "999.999".
        format.setRoundingMode(RoundingMode.DOWN);

        return format.format(number) + PREFIXES[group];
    }

    /**
     * Wraps an angle into (-π, π], so turning by it goes the short way round.
     */
    public static float fixRadians(float radians) {
        // Java's % keeps the sign of radians, so the result lies in (-2π, 2π) and one correction
        // is enough.
        double angle = radians % (2 * Math.PI);

        if (angle > Math.PI) angle -= 2 * Math.PI;
        else if (angle <= -Math.PI) angle += 2 * Math.PI;

        return (float) angle;
    }
}
