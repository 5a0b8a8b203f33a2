/*
 * Resolves localized strings by class name. loadBundle creates a base bundle class, then the
 * language and language_country variants named from LocaleInfo, and chains each more specific one
 * in front of the previous as its parent. getObject caches the resulting chain per bundle name.
 * lookup walks that chain from most to least specific until it finds the key.
 */
package com.velvevo.pb.app;

import java.util.Hashtable;

/**
 * Stores and looks up locale-specific strings.
 */
public class ResourceBundle {
    // Cache of all ResourceBundles
    private static Hashtable cache = new Hashtable();

    protected Hashtable table = new Hashtable();

    private ResourceBundle parent;

    /**
     * Returns errorString both when no bundle class can be loaded and when the key is missing from
     * the whole chain. A failed load is not cached, so it is tried again on the next call.
     */
    public static Object getObject(String bundleName, String key, Object errorString) {
        ResourceBundle bundle;

        synchronized (cache) {
            // Look for the right resource bundle in the cache
            if ((bundle = (ResourceBundle) cache.get(bundleName)) == null) {
                try {
                    bundle = loadBundle(bundleName);
                } catch (AppException e) {
                    return errorString;
                }
            }
        }

        // Look up the resource
        Object o;
        if ((o = bundle.lookup(key)) == null) {
            System.out.println("Can't find key : " + key);
            o = errorString;
        }

        return o;
    }

    public static String getString(String bundleName, String key, String errorString) {
        return (String) getObject(bundleName, key, errorString);
    }

    public static ResourceBundle loadBundle(String bundleName) throws AppException {
        ResourceBundle bundle = null;

        // Get the information about the current locale
        LocaleInfo localeInfo = LocaleInfo.getInstance();
        String language = localeInfo.getLanguage();
        String country = localeInfo.getCountry();

        // Find and instantiate the bundle for the specified properties according to Java locale standards
        try {
            // Any failure here is swallowed, including a class that is not a ResourceBundle. This
            // lets a locale variant exist without the base class, and the base exist without a
            // variant.
            bundle = (ResourceBundle) Class.forName(bundleName).newInstance();
        } catch (Exception e) {
            // Do nothing
        }

        if (language != null) {
            try {
                ResourceBundle localizedBundle = (ResourceBundle) Class.forName(bundleName + '_' + language).newInstance();
                localizedBundle.setParent(bundle);
                bundle = localizedBundle;
            } catch (Exception e) {
                // Do nothing
            }

            if (country != null) {
                try {
                    // With the default locale en-US this tries Resource_en_US. If that class
                    // loads, it is searched before Resource_en, which in turn is searched before
                    // Resource.
                    ResourceBundle localizedBundle = (ResourceBundle) Class.forName(bundleName + '_' + language + '_' + country).newInstance();
                    localizedBundle.setParent(bundle);
                    bundle = localizedBundle;
                } catch (Exception e) {
                    // Do nothing
                }
            }
        }

        if (bundle == null) {
            throw new AppException("No Resource Bundle Found!\n");
        }

        // Add the bundle to the cache
        cache.put(bundleName, bundle);

        return bundle;
    }

    protected ResourceBundle() {
    }

    protected final void setParent(ResourceBundle parent) {
        this.parent = parent;
    }

    protected final Object lookup(String key) {
        Object o = null;

        if (table != null) {
            o = table.get(key);
        }

        if (o == null && parent != null) {
            o = parent.lookup(key);
        }

        return o;
    }
}
