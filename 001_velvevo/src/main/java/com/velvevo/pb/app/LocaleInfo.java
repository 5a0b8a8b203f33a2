package com.velvevo.pb.app;

/**
 * Encapsulate information about the user's preferred locale.
 */
public final class LocaleInfo {
    private String language = "en";

    private String country = "US";

    // The current LocaleInfo singleton object
    private static LocaleInfo current = new LocaleInfo(System.getProperty("microedition.locale"));

    // Parse a locale string and extract the language and country values from it
    private LocaleInfo(String locale) {
        if (locale != null) {
            int separator = locale.indexOf('-');

            if (separator == -1) {
                language = locale;
            } else {
                language = locale.substring(0, separator);

                String rest = locale.substring(separator + 1);
                separator = rest.indexOf('-');

                if (separator == -1) {
                    country = rest;
                } else {
                    country = rest.substring(0, separator);
                }
            }
        }
    }

    /**
     * Get the preferred language for the device.
     */
    public final String getLanguage() {
        return language;
    }

    /**
     * Get the preferred country.
     */
    public final String getCountry() {
        return country;
    }

    /**
     * Get an instance of the LocaleInfo object representing the preferred locale.
     */
    public static LocaleInfo getInstance() {
        return current;
    }
}
