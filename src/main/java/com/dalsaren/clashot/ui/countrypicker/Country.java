package com.dalsaren.clashot.ui.countrypicker;

/**
 * A country of the picker: its ISO code and its name. toString() is the form kept in the user's
 * preferences, read back by fromPrefString.
 */
public class Country {

    private static final String SEPARATOR = ";";

    private final String code;
    private final String name;

    public Country(String code, String name) {
        this.code = code == null ? "" : code;
        this.name = name == null ? "" : name;
    }

    /**
     * An empty or unknown value gives a country with an empty code and name.
     */
    public static Country fromPrefString(String value) {
        if (value == null) {
            return new Country("", "");
        }
        int separator = value.indexOf(SEPARATOR);
        if (separator < 0) {
            return new Country(value, "");
        }
        return new Country(value.substring(0, separator), value.substring(separator + 1));
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return code + SEPARATOR + name;
    }
}
