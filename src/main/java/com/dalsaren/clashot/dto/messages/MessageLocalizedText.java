/*
 * Keeps an English and a Russian string and picks one by the device locale.
 */
package com.dalsaren.clashot.dto.messages;

import java.util.Locale;

public class MessageLocalizedText {
    public String en;
    public String ru;

    @Override
    public String toString() {
        // A default locale language of "ru" returns ru. Any other language, such as "de", returns
        // en, which may be null.
        return Locale.getDefault().getLanguage().equals("ru") ? ru : en;
    }
}
