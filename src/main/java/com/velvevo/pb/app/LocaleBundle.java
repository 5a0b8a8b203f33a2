/*
 * Finds a localized value by walking a chain of bundle classes from the most specific locale down
 * to the base, caching the chain per base name. getObject loads or reuses the chain and asks its
 * head, lookup falls back through parents, and when no bundle class exists or the key is missing
 * the caller's default is returned.
 */
package com.velvevo.pb.app;

import java.util.Hashtable;

public class LocaleBundle
{
    /**
     * Maps each base name to the most specific bundle loaded for it.
     */
    private static Hashtable bundleCache = new Hashtable();

    public static Object getObject(String baseName, String key,
                                    Object defaultValue)
    {
        LocaleBundle bundle = null;
        synchronized (bundleCache) {
            bundle = (LocaleBundle)bundleCache.get(baseName);
            if (bundle == null) {
                try {
                    bundle = loadBundle(baseName);
                } catch (PhraseException e) {
                    // A failed load is not cached, so the next call for this base name tries
                    // loading again.
                    return defaultValue; // by default
                }
            }
        }

        Object value = bundle.lookup(key);

        // The key is missing from the whole parent chain, not just the head bundle.
        if (value == null){
            System.out.println("Can't find key : " + key);
            value = defaultValue;
        }

        return value;
    }

    // ----------------------------------------------------------------
    public static String getString(String baseName, String key,
        String defaultValue)
    {
        return (String)getObject(baseName, key, defaultValue);
    }

    // ----------------------------------------------------------------
    public static LocaleBundle loadBundle(String baseName)
        throws PhraseException
    {
        LocaleBundle bundle = null;
        LocaleInfo currentLocale = LocaleInfo.getDefault();
        String language = currentLocale.getLanguage();
        String country = currentLocale.getCountry();

        // load the base bundle
        try {
            // Each candidate is a class named from the base name; for base "Msgs" and locale en-US
            // they are tried in the order Msgs, Msgs_en, Msgs_en_US. Any failure to find, create
            // or cast a class is swallowed and that level is skipped.
            bundle = (LocaleBundle)Class
                .forName(baseName).newInstance();
        } catch (Exception e) {
            bundle = null; // forget completely
        }

        // load language and optional country bundle
        if (language != null) {
            // first language
            LocaleBundle languageBundle = null;
            try {
                languageBundle = (LocaleBundle)Class
                    .forName(baseName + '_' + language).newInstance();
                // Linking each found bundle to the previous head makes lookups fall back from
                // country to language to base; if the language class is missing, the country
                // bundle links straight to the base.
                languageBundle.setParent(bundle);
                bundle = languageBundle;
            } catch (Exception e){
            }

            // second country
            if (country != null) {
                LocaleBundle countryBundle = null;
                try {
                    countryBundle = (LocaleBundle)Class.forName(baseName + '_' +
                        language + '_' + country).newInstance();
                    countryBundle.setParent(bundle);
                    bundle = countryBundle;
                } catch (Exception e){
                }
            }
        }

        if (bundle==null)
            throw new PhraseException("No Resource Bundle Found!\n");

        bundleCache.put(baseName, bundle);
        return bundle;
    }

    // ----------------------------------------------------------------

    private LocaleBundle parent;
    protected Hashtable values = new Hashtable();

    protected LocaleBundle()
    {
    }

    protected final void setParent(LocaleBundle bundle)
    {
        this.parent = bundle;
    }

    /**
     * Checks this bundle's table first, then recurses to the parent, so the most specific bundle
     * that defines a key wins.
     */
    protected final Object lookup(String key)
    {
        Object value = null;
        if (values != null) {
            value = values.get(key);
        }
        if (value == null && parent != null){
            value = parent.lookup(key);
        }
        return value;
    }
}
