/*
 * Callback that receives a selected country's name and code.
 */
package com.dalsaren.clashot.countrypicker;

public interface CountryPickerListener {

    void onSelectCountry(String name, String code);

}
