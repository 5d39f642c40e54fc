/*
 * Switches the locale used by Java's Locale default and the locale of the app's resources in one
 * step.
 */
package com.zenderex.and.jp.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

public class LanguageUtil {

    /**
     * Sets the app's locale to lang (a language tag such as "en" or "zh-TW"). An empty lang leaves
     * the system's locale.
     */
    public static void changeAppLanguage(Context context, String lang) {
        if (TextUtils.isEmpty(lang)) {
            return;
        }
        // forLanguageTag expects BCP 47 tags with hyphens and does not throw on an ill-formed tag;
        // it drops the bad subtags instead.
        Locale locale = Locale.forLanguageTag(lang);
        // This also changes the JVM-wide default, so later Locale-dependent formatting follows the
        // new language.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Views that were already inflated keep their old text until they are recreated.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
