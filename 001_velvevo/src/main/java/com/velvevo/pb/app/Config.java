/*
 * Works out which country edition is bundled and maps it to resource paths, product codes, brand
 * names and feature flags. getInstance creates the single instance, whose constructor runs
 * detectCountry to set the static countryIndex. Every static getter indexes the arrays or switches
 * on that value, so getInstance should run before them; until it does, countryIndex holds 0.
 * getSearchParams and getAltParams share cachedParams, so what getAltParams returns can depend on
 * which of the two ran earlier.
 */
package com.velvevo.pb.app;

import java.io.InputStream;

/**
 * Config class store configuration infomation
 */
public class Config {

	/*---------------------------------------------------
	 * Config for selecting product code and name
	 */
	public static final String[] productNames = {
			new String("China2Go"), // China		
			new String("China2GoCantonese"), // Hong Kong			
			new String("Japan2Go"), // Japan			
			new String("Korea2Go"), // Korea	
			new String("Thailand2Go"),// Thailand
			new String("Russia2Go"), // Russia
			new String("France2Go"), // France
			new String("Spain2Go"), // Spain
			new String("Italy2Go"), // Italy
			new String("Germany2Go"), // Germany
			new String("English2Go"), // English			
	};
	
	/**
	 * These arrays each hold eleven entries in the same country order as productNames and
	 * countryCodes, which countryIndex selects from.
	 */
	private static final String[] countries = {
			new String("China"), // China		
			new String("China"), // Hong Kong			
			new String("Japan"), // Japan			
			new String("Korea"), // Korea		
			new String("Thailand"), // Thailand
			new String("Russia"), // Russia
			new String("France"), // France
			new String("Spain"), // Spain
			new String("Italy"), // Italy
			new String("Germany"), // Germany
			new String("Test_cn2en"), // test			
	};
	
	
	public static final String[] countryCodes = {
			new String("cn"), // China			
			new String("ct"), // Cantonese
			new String("jp"), // Japan			
			new String("kr"), // Korea	
			new String("th"), // Thailand
			new String("ru"), // Russia
			new String("fr"), // France
			new String("sp"), // Spain
			new String("it"), // Italy
			new String("ge"), // Germany	
			new String("cn2en"), // test			
	};
	
	/*---------------------------------------------------
	 * END Config for selecting product code and name
	 */
	
	private static String[] cachedParams = null;

	/**
	 * Holds the lazily created singleton. getInstance is synchronized, so concurrent first calls
	 * create only one.
	 */
	protected static Config instance = null;
	
	/**
	 * Index into the country arrays, 0 to 10 after detection. It is static and shared by all
	 * callers.
	 */
	private static int countryIndex;
	
	Config(){
		detectCountry();
	}

	static public synchronized Config getInstance() {
		if (instance == null) {
			instance = new Config();
		}

		return instance;
	}
	
	// Picks the first country whose phrase data is bundled as a resource.
	private void detectCountry() {
		boolean found;
		int i,count;
		
		// Example: if only /jp/ data is bundled, indices 0 and 1 fail the probe and index 2 is
		// chosen.
		count = countryCodes.length;
		
		countryIndex = -1;
		
		for ( i= 0 ; i < count; i++) {
			
			found = true;
			
			try {
				// The probe only checks that the first phrase file opens; the stream is closed at
				// once and any exception counts as not found.
				String file = "/" + countryCodes[i] + "/phrases.0.dat"; 
				InputStream stream = getClass().getResourceAsStream(file);
				
				if ( stream == null ) {
					found = false ;
				} else {
					stream.close();
				}
			} catch (Exception e ) {
				found = false;
			}
			
			if ( found == true ) {
				countryIndex = i;
				break;
			}
			
		}
		
		// With no data found, the index falls back to 0, so the getters still return valid array
		// entries.
		if ( countryIndex == -1 ) {
			System.out.println("detect country failed");
			countryIndex = 0;
		}
	}

	public static int getCountryIndex(){
		return countryIndex;
	}
	
	public static String getProductName() {
		return productNames[countryIndex];
	}
	

	public static String getBackgroundImage(int type) {
		if ( type == 1 ) 
			return "/bg2.png";
		else
			return "/bg.png";
		
	}

	public static String getSpeakerImage(){
		return "/speaker.png";
	}
	
	public static String getDataDir() {
		// Example: index 2 gives "/jp/", so getHelpPath returns "/jp/help.txt".
		return "/"+countryCodes[countryIndex]+"/";
	}

	public static String getHelpPath() {
		return getDataDir() + "help.txt";
	}

	public static String getLoadImagePath(){
		return getDataDir() + "load.png";
	}

	public static String getPhrasesPath() {
		return getDataDir() + "phrases.dat";
	}

	public static String getPinyinFontPath() {
		return getDataDir() + "py_font.dat";
	}

	public static String getPinyinPoolPath() {
		return getDataDir() + "py_pool.dat";
	}

	public static String getVoicePath(){
		return getDataDir() + "voice.dat";
	}
	
	public static String getAdfPath() {

		String path = null;

		// Only indices 0, 1, 2, 3 and 5 get a file name; 4, 6 and every other index return null.
		switch (getCountryIndex()) {
		case 0:
			path = getDataDir() + "cn_adf.dat";
			break; // China
		case 1:
			path = getDataDir() + "ct_adf.dat";
			break; // Hong Kong
		case 2:
			path = getDataDir() + "jp_adf.dat";
			break; // Japan
		case 3:
			path = getDataDir() + "kr_adf.dat";
			break; // Korea
		case 4:
			break; // Thailand
		case 5:
			path = getDataDir() + "ru_adf.dat"; // Russian
			break;
		case 6:
			break; // France
		default:
			break;
		}

		return path;
	}

	public static String getG2bTablePath() {
		// These table paths are fixed and do not follow countryIndex.
		return "/cn/g2b_tab.dat";
	}

	public static String getRomajiTablePath() {
		return "/jp/Romaji_tab.dat";
	}

	public static String getPhenkataPath() {
		return "/jp/phenkata.dat";
	}

	/**
	 * Whether the current country is China.
	 * 
	 * @return boolean
	 */
	public static boolean isChina() {
		int countryIdx = getCountryIndex();
		if ( (countryIdx == 0) ) return true;
				
		return false;
	}

	/**
	 * use full feature
	 * @return boolean
	 */
	public static boolean hasFullFeatures(){
		int countryIdx = getCountryIndex();

		// Every listed index returns true, so only index 4, or a value outside 0 to 10, lacks full
		// features.
		switch ( countryIdx ){
		case 0: //China
		case 1: //Cantonese 
		case 2: //Japan
		case 3: //Korea
		case 5: //Russia
		case 6: //French		
		case 7: //Spain
		case 8: //Italy
		case 9: //German	
		case 10: //Phrasebook
			return true; 
		default:
			return false;			
		}
	}
	
	public static boolean isChinaMainland() {
		int countryIdx = getCountryIndex();
		if ( (countryIdx == 0)  ) return true;

		return false;
	}

	public static boolean isAsia(){
		int countryIdx = getCountryIndex();
		// The tests cover exactly indices 0 through 5, so Russia at index 5 counts here and the
		// European editions do not.
		if ( (     (countryIdx == 0) 
				|| (countryIdx == 3) 
				|| (countryIdx == 5)
				|| (countryIdx == 1)
				|| (countryIdx == 4)
				|| (countryIdx == 2)))
			return true;

		return false;
		
	}
	
	public static boolean isJapan() {
		int countryIdx = getCountryIndex();
		if ( (countryIdx == 2) ) return true;
		return false;
	}
	
	public static boolean isChinaCore() {
		int countryIdx = getCountryIndex();
		if ( (countryIdx == 0) ) return true;	
		return false;
	}

	public static boolean isJapanRomaji() {
		int countryIdx = getCountryIndex();
		if ( (countryIdx == 2) ) return true;
			
		return false;
	}

	public static String getProductCode() {
		// Index 4 breaks out of the switch, so it and any unlisted index return null.
		switch (getCountryIndex()) {
		case 0:
			return "J2MECTGPBOOK"; //China
		case 1:
			return "J2MECTGPBOOKC"; //Hong Kong
		case 2:
			return "J2MEJTGPBOOK"; //Japan			
		case 3:
			return "J2MEKTGPBOOK"; //Korea
		case 4:
			break; //Thailand
		case 5:
			return "J2MERTGPBOOK";
		case 6:
			return "J2MEFTGPBOOK"; //France
		case 7:
			return "J2MESTGPBOOK"; //Spain
		case 8:
			return "J2MEITGPBOOK"; //Italy			
		case 9:
			return "J2MEGTGPBOOK"; //German					
		case 10:
			return "PHRASEBOOK"; //Phrasebook					
		}

		return null;
	}

	public static String[] getSearchParams() {
		String[] ret = null;

		// Index 4 falls to the default label shared with 0 and 10 and gets the same token array.
		// The editions differ only in the numeric tokens at positions 1 and 8.
		switch (getCountryIndex()) {
		case 0:	case 10:
		default:
			ret = new String[] { "i", "10", "+", "293", "%", "key",
					"+", "c", "11", "*", "+" };
			break;
		case 1:
			ret =  new String[] { "i", "11", "+", "293", "%", "key",
					"+", "c", "12", "*", "+" };
			break;
		case 2:
			ret =  new String[] { "i", "12", "+", "293", "%", "key",
					"+", "c", "13", "*", "+" };
			break;
		case 3:
			ret =  new String[] { "i", "13", "+", "293", "%", "key",
					"+", "c", "14", "*", "+" };
			break;
		case 5:
			ret =  new String[] { "i", "18", "+", "293", "%", "key",
					"+", "c", "19", "*", "+" };
			break;
		case 6:
			ret =  new String[] { "i", "14", "+", "293", "%", "key",
					"+", "c", "15", "*", "+" };
			break;			
		case 7:
			ret =  new String[] { "i", "17", "+", "293", "%", "key",
					"+", "c", "18", "*", "+" };
			break;			
		case 8:
			ret =  new String[] { "i", "16", "+", "293", "%", "key",
					"+", "c", "17", "*", "+" };
			break;			
		case 9:
			ret = new String[] { "i", "15", "+", "293", "%", "key",
					"+", "c", "16", "*", "+" };
			break;
		}

		// Each call stores its result in cachedParams for getAltParams to fall back on.
		cachedParams = ret;
		
		return cachedParams;
	}

	public static String[] getAltParams() {
		String[] ret = null;

		switch (getCountryIndex()) {
		case 0:
		case 1:
		case 2:
		case 3:case 10:
			ret =  new String[] { "i", "20", "+", "293", "%", "key",
					"+", "c", "21", "*", "+" };
			break;
		case 5:
			ret =  new String[] { "i", "18", "+", "293", "%", "key",
					"+", "c", "19", "*", "+" };
			break;
		case 6:			
		case 7:
		case 8:
		case 9:
			ret = new String[] { "i", "21", "+", "293", "%", "key",
					"+", "c", "22", "*", "+" };
			break;
		default:
			// Index 4 has no alternate set, so it returns whatever was cached last. That is the
			// getSearchParams array if that method ran first, or null if neither method has run.
			ret = cachedParams;
		}

		cachedParams = ret;
		
		return cachedParams;
	}

	static public String getBrandName(){
		// Editions 0 to 3 share one Asia brand and 6 to 9 one Euro brand; index 4 returns null.
		switch (getCountryIndex()) {
		case 0:
		case 1:
		case 2:
		case 3:
			return "J2MEASIA2GO"; //Asia
		case 4:
			return null; //Thailand
		case 5:
			return "J2MERTGPBOOK"; //Russia
		case 6:		
		case 7:
		case 8:
		case 9:
			return "J2MEEURO2GO"; //Euro
		case 10:			
			return "PHRASEBOOK"; //Phrasebook
		default:
			return null;
		}		
	}
	
	static public String getVersion(){

		// Only index 10 reports 4.0, while getBaseVersion stays 3.0 for every edition.
		switch (getCountryIndex()) {
		case 10:
			return "4.0"; //Phrasebook			
		default:
			return "3.0"; // Others
		}

	}

	static public String getBaseVersion() {
		return "3.0";
	}
	
	public static boolean isPhrasebook() {
		switch (getCountryIndex()) {
		case 10:
			return true; //Phrasebook			
		default:
			return false; // Others
		}
		
	}
}
