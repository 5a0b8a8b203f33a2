package com.velvevo.pb.app;

public final class LocaleInfo {

    private String language = "en"; // default language
    private String country = "US"; // default country

    /**
     * Text before the first '-' is the language, and text up to the next '-' is the country.
     * "fr-CA-x" gives fr/CA, "en" keeps country US, and null keeps en/US.
     */
    private LocaleInfo(String locale) {
        int underscore;
        if (locale != null){
            if ((underscore = locale.indexOf('-')) != -1) {
                language = locale.substring(0, underscore);
                String country1;
                int underscore1;
                if ((underscore1 = (country1 = (locale.substring(underscore + 1))).indexOf('-')) == -1){
                    country = country1;
                }else{
                    country = country1.substring(0, underscore1);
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
