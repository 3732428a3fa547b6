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
     * Picks the text for the device language and falls back to en. When the device uses ru, uk or
     * es, that field must be non-null.
     */
    @Override
    public String toString() {
        String lang = Locale.getDefault().getLanguage();
        if (lang.equals("ru") && !ru.isEmpty()) return ru;
        if (lang.equals("uk") && !uk.isEmpty()) return uk;
        if (lang.equals(Locale.GERMAN.getLanguage()) && de != null && !de.isEmpty()) return de;
        if (lang.equals(Locale.FRANCE.getLanguage()) && fr != null && !fr.isEmpty()) return fr;
        if (lang.equals("es") && !es.isEmpty()) return es;
        return en;
    }
}
