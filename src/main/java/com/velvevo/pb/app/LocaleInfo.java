/*
 * Splits the microedition.locale system property, read once when the class loads, into a language
 * and a country, defaulting to en and US.
 */
package com.velvevo.pb.app;

public final class LocaleInfo {

    private String language = "en"; // default language
    private String country = "US"; // default country

    private LocaleInfo(String locale) {
        int dash;
        if (locale != null){
            // Example: "en-GB" gives en and GB, "de-AT-x" gives de and AT (anything after a second
            // dash is dropped), and "fr" gives fr while the country stays US.
            if ((dash = locale.indexOf('-')) != -1) {
                language = locale.substring(0, dash);
                String rest;
                int countryDash;
                if ((countryDash = (rest = (locale.substring(dash + 1))).indexOf('-')) == -1){
                    country = rest;
                }else{
                    country = rest.substring(0, countryDash);
                }
            }else{
                language = locale;
            }
        }
    }

    public final String getLanguage(){
        return language;
    }

    public final String getCountry(){
        return country;
    }

    private static LocaleInfo defaultLocale =
        new LocaleInfo(System.getProperty("microedition.locale"));

    public static LocaleInfo getDefault(){
        return defaultLocale;
    }
}
