package com.dalsaren.clashot.ui.countrypicker;

/**
 * Implemented by callers to receive the picked country; the dialog dismisses right after.
 */
public interface CountryPickerListener {
    // Pass name and code of the country the user selected
    void onSelectCountry(String name, String code);
}
