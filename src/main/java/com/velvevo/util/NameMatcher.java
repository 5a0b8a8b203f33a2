/*
 * Checks a name and code against two pairs of values read from CountryConfig when the object is
 * built, accepting if either pair passes CodeVerifier.
 */
package com.velvevo.util;

import com.velvevo.pb.app.CountryConfig;

public final class NameMatcher
{

    public NameMatcher()
    {
        // The result of getInstance is discarded; the call only precedes the static getters below.
        CountryConfig.getInstance();
        primaryName = CountryConfig.getBookCode();
        primaryAlias = CountryConfig.getVersion();
        secondaryName = CountryConfig.getAsiaBookCode();
        secondaryAlias = CountryConfig.getOlympicsVersion();
    }

    private static boolean matchPair(String bookCode, String version, String name, String code)
    {
        CodeVerifier codeverifier = new CodeVerifier();
        boolean flag = codeverifier.verify(bookCode, version, name, code);
        return flag;
    }

    public final boolean match(String name, String code)
    {
        boolean matched;
        // The secondary pair is tried only when the primary pair fails, so a primary match needs
        // just one verification.
        if (!(matched = matchPair(primaryName, primaryAlias, name, code)))
        {
            matched = matchPair(secondaryName, secondaryAlias, name, code);
        }
        return matched;
    }

    private String primaryName = "";
    private String primaryAlias = "";
    private String secondaryName = "";
    private String secondaryAlias = "";
}
