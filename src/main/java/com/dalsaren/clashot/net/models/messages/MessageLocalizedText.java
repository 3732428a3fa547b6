/*
 * One text in six languages, parsed from JSON. toString returns the version that fits the device
 * language.
 */
package com.dalsaren.clashot.net.models.messages;

import java.util.Locale;

public class MessageLocalizedText {
    public String en;
    public String uk;
    public String ru;
    public String de;
    public String es;
    public String fr;

    /**
     * Picks the text for the device language and falls back to en.
     */
    @Override
    public String toString() {
        // Only ru, uk, de, fr and es are matched, and only when that text is non-empty. Any other
        // language, or an empty match, returns en, which may itself be null.
        String lang = Locale.getDefault().getLanguage();
        if (lang.equals("ru") && ru != null && !ru.isEmpty()) return ru;
        if (lang.equals("uk") && uk != null && !uk.isEmpty()) return uk;
        if (lang.equals(Locale.GERMAN.getLanguage()) && de != null && !de.isEmpty()) return de;
        if (lang.equals(Locale.FRANCE.getLanguage()) && fr != null && !fr.isEmpty()) return fr;
        if (lang.equals("es") && es != null && !es.isEmpty()) return es;
        return en;
    }
}
