/*
 * Picks one language edition on first use and answers later questions about it. detectCountry runs
 * once through the getInstance singleton. It probes the classpath for each country code's
 * phrases.0.dat in array order, stores the first hit as countryIndex, and falls back to 0. The
 * other static methods read that shared index to build resource paths under "/<code>/" or to
 * choose per-edition flags, codes, version strings and parameter arrays. The static getters never
 * start detection themselves, so getInstance must run first or they all answer for index 0.
 */
package com.velvevo.pb.app;

import java.io.InputStream;

public final class CountryConfig {
	private static final String[] countries = new String[] {
			new String("China"),
			new String("China"),
			new String("Japan"),
			new String("Korea"),
			new String("Thailand"),
			new String("Russia"),
			new String("France"),
			new String("Spain"),
			new String("Italy"),
			new String("Germany"),
			new String("Test_cn2en"),
			new String("China")
	};

	/**
	 * countryCodes and productNames are parallel arrays indexed by countryIndex, and each SPK_
	 * constant below must equal its code's position. The order here also sets detection priority,
	 * so "cn" at 0 wins over "cn2008" at 11 when both resource folders exist.
	 */
	public static final String[] countryCodes = new String[] {
			new String("cn"),
			new String("ct"),
			new String("jp"),
			new String("kr"),
			new String("th"),
			new String("ru"),
			new String("fr"),
			new String("sp"),
			new String("it"),
			new String("ge"),
			new String("cn2en"),
			new String("cn2008")
	};
	
	public static final String[] productNames = new String[] {
			new String("China2Go"),
			new String("China2GoCantonese"),
			new String("Japan2Go"),
			new String("Korea2Go"),
			new String("Thailand2Go"),
			new String("Russia2Go"),
			new String("France2Go"),
			new String("Spain2Go"),
			new String("Italy2Go"),
			new String("Germany2Go"),
			new String("English2Go"),
			new String("China2Go Olympics Edition")
	};

	// indexes into countryCodes
	static final int SPK_CN = 0;
	static final int SPK_CT = 1;
	static final int SPK_JP = 2;
	static final int SPK_KR = 3;
	static final int SPK_TH = 4;
	static final int SPK_RU = 5;
	static final int SPK_FR = 6;
	static final int SPK_SP = 7;
	static final int SPK_IT = 8;
	static final int SPK_GE = 9;
	static final int SPK_CN2EN = 10;
	static final int SPK_CN2008 = 11;
	
	/**
	 * Only detectCountry writes this; until getInstance has run it keeps the int default 0, the
	 * same value as SPK_CN.
	 */
	private static int countryIndex;
	protected static CountryConfig instance=null;
	/**
	 * Shared by both build methods: each call that assigns it replaces it with a fresh array and
	 * returns it.
	 */
	private static String[] configParams;
	
	CountryConfig(){
		detectCountry();
	}
	
	/**
	 * Synchronized so that concurrent first callers create the instance, and run detection, only
	 * once.
	 */
	public static synchronized CountryConfig getInstance() {
		if (instance == null) {
			instance = new CountryConfig();
		}
		return instance;
	}

	/**
	 * Example: if "/cn/phrases.0.dat" is missing but "/ct/phrases.0.dat" exists, the loop stops at
	 * i = 1 and countryIndex becomes 1. Each stream is opened only to test that the file exists
	 * and is closed at once; any exception counts as absent.
	 */
	private void detectCountry() {
		boolean detect;
		countryIndex = -1;
		int n = countryCodes.length;
		for (int i = 0; i < n; i++) {
			detect = true;
			try {
				String path = new StringBuffer().append('/').append(countryCodes[i]).append("/phrases.0.dat").toString();
				InputStream is = this.getClass().getResourceAsStream(path);
				if (is == null) 
					detect = false;
				else
					is.close();
			}
			catch (Exception e) {
				detect = false;
			}
			if(detect) {
				countryIndex = i;
				break;
			}
		}
		// When no code folder holds the probe file, a message goes to standard output and the
		// China edition is assumed.
		if(countryIndex == -1) {
			System.out.println("detect country failed");
			// default country
			countryIndex = 0;
		}
	}

	public static int getCountryIndex() {
		return countryIndex;
	}
	
	public static String getProductName() {
		return productNames[countryIndex];
	}
	
	/**
	 * Layout 1 is the small-cell layout that PhraseCanvas switches to on narrow screens; any other
	 * value gives the default image.
	 */
	public static String getBackgroundPath(int layout) {
	    if(layout == 1) return "/bg2.png";
		return "/bg.png";
	}
	
	public static String getSpeakerPath() {
		return "/speaker.png";
	}
	
	/**
	 * Builds "/<code>/" from the detected index, e.g. "/jp/" for index 2; the path getters below
	 * append a file name to it.
	 */
	private static String getCountryDir() {		
		StringBuffer stringBuffer = new StringBuffer();
		return stringBuffer.append('/').append(countryCodes[countryIndex]).append('/').toString();
	}
	
	public static String getHelpPath() {
		StringBuffer stringBuffer = new StringBuffer();
		return stringBuffer.append(getCountryDir()).append("help.txt").toString();
	}
	
	public static String getLoadImagePath() {
		StringBuffer stringBuffer = new StringBuffer();
		return stringBuffer.append(getCountryDir()).append("load.png").toString();
	}
	public static String getPhrasesPath() {
		StringBuffer stringBuffer = new StringBuffer();
		return stringBuffer.append(getCountryDir()).append("phrases.dat").toString();
	}
	public static String getPyFontPath() {
		StringBuffer stringBuffer = new StringBuffer();
		return stringBuffer.append(getCountryDir()).append("py_font.dat").toString();
	}
	public static String getPyPoolPath() {
		StringBuffer stringBuffer = new StringBuffer();
		return stringBuffer.append(getCountryDir()).append("py_pool.dat").toString();
	}	
	public static String getVoicePath() {
		StringBuffer stringBuffer = new StringBuffer();
		return stringBuffer.append(getCountryDir()).append("voice.dat").toString();
	}	
	/**
	 * The file name follows the language, not the folder, so CN2008 reads "/cn2008/cn_adf.dat".
	 * Thailand, the four European editions and CN2EN get null, which callers must handle.
	 */
	public static String getAdfPath() {
		switch(getCountryIndex()) {
		case SPK_CN:
			return new StringBuffer().append(getCountryDir()).append("cn_adf.dat").toString();
		case SPK_CT:
			return new StringBuffer().append(getCountryDir()).append("ct_adf.dat").toString();
		case SPK_JP:
			return new StringBuffer().append(getCountryDir()).append("jp_adf.dat").toString();
		case SPK_KR:
			return new StringBuffer().append(getCountryDir()).append("kr_adf.dat").toString();
		case SPK_RU:
			return new StringBuffer().append(getCountryDir()).append("ru_adf.dat").toString();
		case SPK_CN2008:
			return new StringBuffer().append(getCountryDir()).append("cn_adf.dat").toString();
		default:
			return null;
		}
	}
	/**
	 * Only the two simplified Chinese editions have this table; every other index returns null.
	 */
	public static String getG2bTablePath() {
		switch(getCountryIndex()) {
		case SPK_CN:
			return new StringBuffer().append(getCountryDir()).append("g2b_tab.dat").toString();
		case SPK_CN2008:
			return new StringBuffer().append(getCountryDir()).append("g2b_tab.dat").toString();
		default:
			return null;
		}
	}
	/**
	 * Fixed under "/jp/" whatever edition was detected.
	 */
	public static String getRomajiTablePath() {
		return "/jp/Romaji_tab.dat";
	}
	public static String getPhenkataPath() {
		return "/jp/phenkata.dat";
	}
	/**
	 * isChineseMain, isChineseVariant and isChineseSimplified all answer true for exactly the same
	 * two indexes, SPK_CN and SPK_CN2008.
	 */
	public static boolean isChineseMain() {
		switch(getCountryIndex()) {
		case SPK_CN:
			return true;
		case SPK_CN2008:
			return true;
		default:
			return false;
		}
	}	
	
	/**
	 * True for every index except SPK_TH.
	 */
	public static boolean hasPhraseData() {
		switch(getCountryIndex()) {
		case SPK_CN:
			return true;
		case SPK_CT:
			return true;
		case SPK_JP:
			return true;
		case SPK_KR:
			return true;
		case SPK_RU:
			return true;
		case SPK_GE:
			return true;
		case SPK_SP:
			return true;
		case SPK_IT:
			return true;
		case SPK_FR:
			return true;
		case SPK_CN2EN:
			return true;
		case SPK_CN2008:
			return true;
		default:
			return false;
		}
	}	
	
	public static boolean isChineseVariant() {
		switch(getCountryIndex()) {
		case SPK_CN:
			return true;
		case SPK_CN2008:
			return true;
		default:
			return false;
		}
	}	
	/**
	 * Unlike hasPhraseData, this set leaves out the four European editions and CN2EN but includes
	 * Thailand.
	 */
	public static boolean isSupportedCountry() {
		switch(getCountryIndex()) {
		case SPK_CN:
			return true;
		case SPK_KR:
			return true;
		case SPK_RU:
			return true;
		case SPK_CT:
			return true;
		case SPK_TH:
			return true;
		case SPK_JP:
			return true;
		case SPK_CN2008:
			return true;
		default:
			return false;
		}
	}	
	public static boolean isJapanese() {
		switch(getCountryIndex()) {
		case SPK_JP:
			return true;
		default:
			return false;
		}
	}	
	public static boolean isChineseSimplified() {
		switch(getCountryIndex()) {
		case SPK_CN:
			return true;
		case SPK_CN2008:
			return true;
		default:
			return false;
		}
	}	
	
	public static boolean isJapaneseEdition() {
		switch(getCountryIndex()) {
		case SPK_JP:
			return true;
		default:
			return false;
		}
	}	
	/**
	 * Thailand has no case and gets null; CN and CN2008 share one code.
	 */
	public static String getBookCode() {
		switch(getCountryIndex()) {
		case SPK_CN:
			return "J2MECTGPBOOK";
		case SPK_CT:
			return "J2MECTGPBOOKC";
		case SPK_JP:
			return "J2MEJTGPBOOK";
		case SPK_KR:
			return "J2MEKTGPBOOK";
		case SPK_RU:
			return "J2MERTGPBOOK";
		case SPK_GE:
			return "J2MEGTGPBOOK";
		case SPK_SP:
			return "J2MESTGPBOOK";
		case SPK_IT:
			return "J2MEITGPBOOK";
		case SPK_FR:
			return "J2MEFTGPBOOK";
		case SPK_CN2008:
			return "J2MECTGPBOOK";
		case SPK_CN2EN:
			return "PHRASEBOOK";    
		default:
			return null;
		}
	}	
	/**
	 * Each case allocates a new token array and stores it in configParams; the default branch
	 * covers Thailand with the same tokens as SPK_CN.
	 */
	public static String[] buildParamsWithVersion() {

		switch(getCountryIndex()) {
		case SPK_CN:
			configParams = new String[]{"i", "10", "+", "293", "%", "key", "+", "c", "11", "*", "+"};
			break;
		case SPK_CT:
			configParams = new String[]{"i", "11", "+", "293", "%", "key", "+", "c", "12", "*", "+"};
			break;
		case SPK_JP:
			configParams = new String[]{"i", "12", "+", "293", "%", "key", "+", "c", "13", "*", "+"};
			break;	
		case SPK_KR:
			configParams = new String[]{"i", "13", "+", "293", "%", "key", "+", "c", "14", "*", "+"};
			break;
		case SPK_RU:
			configParams = new String[]{"i", "18", "+", "293", "%", "key", "+", "c", "19", "*", "+"};
			break;
		case SPK_FR:
			configParams = new String[]{"i", "14", "+", "293", "%", "key", "+", "c", "15", "*", "+"};
			break;
		case SPK_SP:
			configParams = new String[]{"i", "17", "+", "293", "%", "key", "+", "c", "18", "*", "+"};
			break;
		case SPK_IT:
			configParams = new String[]{"i", "16", "+", "293", "%", "key", "+", "c", "17", "*", "+"};
			break;
		case SPK_GE:
			configParams = new String[]{"i", "15", "+", "293", "%", "key", "+", "c", "16", "*", "+"};
			break;
		case SPK_CN2008:
			configParams = new String[]{"i", "11", "+", "293", "%", "key", "+", "c", "11", "*", "+"};
			break;
		case SPK_CN2EN:
			configParams = new String[]{"i", "10", "+", "293", "%", "key", "+", "c", "11", "*", "+"};
			break;   
		default:
			configParams = new String[]{"i", "10", "+", "293", "%", "key", "+", "c", "11", "*", "+"};
			break;
		}
		return configParams;
	}
		
	/**
	 * Thailand has no case here and the default branch assigns nothing. The call then returns
	 * whatever configParams last held, or null if neither build method has run yet.
	 */
	public static String[] buildParamsForCountry() {
		switch(getCountryIndex()) {
		case SPK_CN:
			configParams = new String[]{"i", "20", "+", "293", "%", "key", "+", "c", "21", "*", "+"};
			break;
		case SPK_CT:
			configParams = new String[]{"i", "20", "+", "293", "%", "key", "+", "c", "21", "*", "+"};
			break;
		case SPK_JP:
			configParams = new String[]{"i", "20", "+", "293", "%", "key", "+", "c", "21", "*", "+"};
			break;	
		case SPK_KR:
			configParams = new String[]{"i", "20", "+", "293", "%", "key", "+", "c", "21", "*", "+"};
			break;
		case SPK_RU:
			configParams = new String[]{"i", "18", "+", "293", "%", "key", "+", "c", "19", "*", "+"};
			break;
		case SPK_FR:
			configParams = new String[]{"i", "21", "+", "293", "%", "key", "+", "c", "22", "*", "+"};
			break;
		case SPK_SP:
			configParams = new String[]{"i", "21", "+", "293", "%", "key", "+", "c", "22", "*", "+"};
			break;
		case SPK_IT:
			configParams = new String[]{"i", "21", "+", "293", "%", "key", "+", "c", "22", "*", "+"};
			break;
		case SPK_GE:
			configParams = new String[]{"i", "21", "+", "293", "%", "key", "+", "c", "22", "*", "+"};
			break;
		case SPK_CN2EN:
			configParams = new String[]{"i", "20", "+", "293", "%", "key", "+", "c", "21", "*", "+"};
			break;
		case SPK_CN2008:
			configParams = new String[]{"i", "11", "+", "293", "%", "key", "+", "c", "11", "*", "+"};
			break;   
		default:
			break;
		
		}
		return configParams;
	}
	/**
	 * Every case returns directly; Thailand falls out of the switch to the null below.
	 */
	public static String getAsiaBookCode() {
		switch(getCountryIndex()) {
		case SPK_CN:
			return "J2MEASIA2GO";
		case SPK_CT:
			return "J2MEASIA2GO";
		case SPK_JP:
			return "J2MEASIA2GO";
		case SPK_KR:
			return "J2MEASIA2GO";
		case SPK_RU:
			return "J2MERTGPBOOK";
		case SPK_FR:
			return "J2MEEURO2GO";
		case SPK_SP:
			return "J2MEEURO2GO";
		case SPK_IT:
			return "J2MEEURO2GO";
		case SPK_GE:
			return "J2MEEURO2GO";
		case SPK_CN2008:
			return "J2MECTGPBOOK";
		case SPK_CN2EN:
			return "PHRASEBOOK";    
		}
		return null;
	}	
	
	/**
	 * Only CN2EN and CN2008 differ from "3.0". getOlympicsVersion below matches this, except that
	 * there CN2EN also gets "3.0".
	 */
	public static String getVersion() {
		switch(getCountryIndex()) {
		case SPK_CN2EN:
			return "4.0";
		case SPK_CN2008:
			return "OLYM3.0";
		default:
			return "3.0";
		}
	}
	
	public static String getOlympicsVersion() {
		switch(getCountryIndex()) {
		case SPK_CN2008:
			return "OLYM3.0";
		default:
			return "3.0";
		}
	}
	
	/**
	 * True only for the CN2EN edition.
	 */
	public static boolean isTestEdition() {
		switch(getCountryIndex()) {
		case SPK_CN2EN:
			return true;
		default:
			return false;
		}
	}
}
