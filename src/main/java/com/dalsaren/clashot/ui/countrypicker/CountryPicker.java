/*
 * Dialog that shows a searchable, name-sorted list of countries read from a raw JSON resource and
 * reports the tapped one to a listener. The list is loaded once per instance, in onCreate or on
 * the first getAllCountriesList call, and the adapter starts with all of it. Each edit of the
 * search field goes through a subject that is subscribed only between onResume and onPause.
 * Matches are found off the main thread and handed back to the adapter on it. A tap passes the
 * country's name and code to the listener and closes the dialog.
 */
package com.dalsaren.clashot.ui.countrypicker;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.CountryPickerBinding;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Serves as its own comparator so getAllCountries can sort with this.
 */
public class CountryPicker extends DialogFragment implements Comparator<Country> {

    private List<Country> allCountriesList = new ArrayList<>();

    private CountryPickerListener listener;

    private PublishSubject<String> searchSubject = PublishSubject.create();

    private Disposable disposable;

    private CountryListAdapter adapter;

    /**
     * Builds a locale from the given two-letter country code and asks for that country's currency,
     * so "US" gives USD. An unknown code makes Currency.getInstance throw
     * IllegalArgumentException, which is logged and turned into a null result.
     */
    public static Currency getCurrencyCode(String currencyTwoDigits) {
        Currency currency = null;
        try {
            currency = Currency.getInstance(new Locale("en", currencyTwoDigits));

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return currency;
    }

    public static CountryPicker newInstance() {
        return new CountryPicker();
    }

    /**
     * Joins the resource's lines with their line breaks dropped, which JSON parsing does not need
     * between tokens.
     */
    private static String readFileAsString(Context context) throws IOException {
        InputStream inputStream = context.getResources().openRawResource(R.raw.countries);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();

        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        reader.close();
        return sb.toString();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading only when empty keeps the list from holding the countries twice if onCreate runs
        // again on this instance.
        if (allCountriesList.isEmpty()) {
            allCountriesList.addAll(getAllCountries());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        CountryPickerBinding viewBinding = CountryPickerBinding.inflate(inflater, container, false);
        // Title removal has to be requested before the dialog gets its content, which happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        adapter = new CountryListAdapter();
        adapter.setCountries(allCountriesList);
        viewBinding.countryPickerListview.setAdapter(adapter);
        // Without a listener a tap neither reports nor closes the dialog.
        viewBinding.countryPickerListview.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {

                Country country = adapter.getItem(position);
                listener.onSelectCountry(country.getName(), country.getCode());
                dismiss();
            }
        });

        viewBinding.countryPickerSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is pushed, including clearing the field. Text typed while paused is
                // dropped, since a PublishSubject only reaches current subscribers.
                searchSubject.onNext(s.toString());
            }
        });
        return viewBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each search text is matched against the full list on an IO thread. An empty text keeps
        // every country; otherwise a case-insensitive prefix test on the name applies, so "ge"
        // keeps "Germany" but not "Algeria". The filtered list is then set on the adapter on the
        // main thread.
        disposable = searchSubject
                .observeOn(Schedulers.io())
                .flatMapSingle(text -> Observable.fromIterable(allCountriesList)
                        .filter(country -> {
                            return TextUtils.isEmpty(text) || country.getName().toLowerCase().startsWith(text.toLowerCase());
                        })
                        .toList()
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(countries -> {
                    adapter.setCountries(countries);
                }, throwable -> throwable.printStackTrace());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the search subscription started in onResume so results stop reaching the adapter
        // while paused.
        disposable.dispose();
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the backing list itself, so a caller's changes affect later searches. It is read on
     * first use, so callers have it before the dialog was ever shown.
     */
    public List<Country> getAllCountriesList() {
        if (allCountriesList.isEmpty()) {
            allCountriesList.addAll(getAllCountries());
        }
        return allCountriesList;
    }

    /**
     * Turns each key of the JSON object and its string value into a Country, then sorts by name.
     * Any exception is logged and the countries read so far are returned, so a failure gives a
     * shorter or empty list rather than an error.
     */
    private List<Country> getAllCountries() {
        ArrayList<Country> coutries = new ArrayList<>();

        try {
            String allCountriesString = readFileAsString(App.app);
            JSONObject jsonObject = new JSONObject(allCountriesString);
            Iterator<?> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Country country = new Country(key, jsonObject.getString(key));
                coutries.add(country);
            }
            Collections.sort(coutries, this);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return coutries;
    }

    @Override
    public int compare(Country lhs, Country rhs) {
        // Uses String.compareTo, which is case-sensitive and orders by character code. A name
        // starting with a lowercase or accented letter therefore sorts after all names beginning
        // "A" to "Z".
        return lhs.getName().compareTo(rhs.getName());
    }
}
